/*
 * Entry for one payment choice: a display name, a mode string, an int sub-mode and a selected
 * flag. It carries no Gson annotations. Only the selected flag can change after construction.
 * Keeping a single selection across a list is left to callers, because setPaymentOptionSelected
 * changes only this instance.
 */
package com.ixteza.library.dto;

public class PaymentOptionDTO {
    private String paymentOptionName;
    private boolean paymentOptionSelected;
    private String paymentOptionMode;
    private int paymentSubOptionMode;

    public PaymentOptionDTO(String paymentOptionName, boolean paymentOptionSelected, String paymentOptionMode, int paymentSubOptionMode) {
        this.paymentOptionName = paymentOptionName;
        this.paymentOptionSelected = paymentOptionSelected;
        this.paymentOptionMode = paymentOptionMode;
        this.paymentSubOptionMode = paymentSubOptionMode;
    }

    public String getPaymentOptionName() {
        return paymentOptionName;
    }

    public boolean isPaymentOptionSelected() {
        return paymentOptionSelected;
    }

    public void setPaymentOptionSelected(boolean paymentOptionSelected) {
        this.paymentOptionSelected = paymentOptionSelected;
    }

    public String getPaymentOptionMode() {
        return paymentOptionMode;
    }

    public int getPaymentSubOptionMode() {
        return paymentSubOptionMode;
    }
}
