/*
 * Gift card as read from JSON, with the card number, amount, sender, receiver, message and whether
 * it has been applied. cardColor sits beside that data but never comes from or goes to JSON. The
 * nested GiftCardDataPassDTO is a separate, smaller shape built through its constructor from just
 * a receiver, an amount and a message.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class GiftCardDTO {

    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("amount")
    private double amount;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("receiverEmail")
    private String receiverEmail;
    @SerializedName("message")
    private String message;
    @SerializedName("applied")
    private boolean applied;
    /**
     * Being transient, this field is skipped by Gson in both directions, so it stays 0 after
     * parsing until setCardColor assigns it.
     */
    private transient int cardColor;

    public String getCardNumber() {
        return cardNumber;
    }

    public double getAmount() {
        return amount;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public String getMessage() {
        return message;
    }

    public boolean isApplied() {
        return applied;
    }

    public int getCardColor() {
        return cardColor;
    }

    public void setCardColor(int cardColor) {
        this.cardColor = cardColor;
    }

    public static class GiftCardDataPassDTO {

        @SerializedName("receiverName")
        private String receiverName;
        @SerializedName("receiverEmail")
        private String receiverEmail;
        /**
         * The amount is an int here, while GiftCardDTO reads it as a double. Only whole amounts
         * can be sent: 25 serializes as 25, and a caller holding 25.5 has to turn it into an int
         * before construction.
         */
        @SerializedName("amount")
        private int amount;
        @SerializedName("message")
        private String message;

        public GiftCardDataPassDTO(String receiverName, String receiverEmail, int amount, String message) {
            this.receiverName = receiverName;
            this.receiverEmail = receiverEmail;
            this.amount = amount;
            this.message = message;
        }

        public int getAmount() {
            return amount;
        }
    }
}
