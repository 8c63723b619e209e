/*
 * Collects a gift card recipient's name, email, amount and message, checks them, and sends them
 * over the socket as a "shoppingCart:updateById" event. On a successful reply it stores the
 * returned cart id, writes one e-gift-card row to the local cart database, and opens the cart
 * screen. The click handler saves the form in giftCardDTO before callSocketAsyncUtils builds the
 * payload, and onSuccessListener reads that same field back for the amount. Replies arrive through
 * SuccessListener and are handled on the UI thread.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

public class GiftCardBuyActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private Activity mActivity;

    private TextInputEditText etReceiverName, etReceiverEmail,  etAmount, etMessage;
    private TextInputLayout textInputReceiverName, textInputReceiverEmail, textInputAmount, textInputMessage;
    private FloatingActionButton fabGiftCardBuy;
    private AppBarLayout appbarView;
    private Toolbar toolbarPin;

    private GiftCardDTO.GiftCardDataPassDTO giftCardDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            // Preferences are initialised first because the theme name is read from them, with the
            // slide navigation theme as the default; the theme is applied before super.onCreate
            // and setContentView so the inflated views use it.
            StoreSharedPreference.init(mActivity);
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_buy_gift_card);

            // Both the main toolbar and the pinned toolbar get the same title; the pinned one is
            // only shown once the app bar has scrolled far enough (see the offset listener below).
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            ToolbarViewUtils.SetToolBarPin(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);

            // The socket is connected here so it is ready before the first event is sent from the
            // buy button.
            SocketAsyncInterfaceUtils.connectSocket();


            // Must run before the listeners below, since fabGiftCardBuy and appbarView are null
            // until findViewById fills them.
            setIDs();

            fabGiftCardBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent unless every field passes, so the amount parse below only
                    // sees validated input.
                    if (validateData()){

                        // This progress dialog is hidden in onSuccessListener, which hides it only
                        // for the "shoppingCart:updateById" event.
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);

                        // Kept in a field because onSuccessListener reads the amount back. The
                        // amount parses as an int, since validateData lets through only whole
                        // numbers of at most nine digits.
                        giftCardDTO = new GiftCardDTO.GiftCardDataPassDTO(etReceiverName.getText().toString(), etReceiverEmail.getText().toString(),
                                Integer.parseInt(etAmount.getText().toString()), etMessage.getText().toString());

                        callSocketAsyncUtils("shoppingCart:updateById");
                    }
                }
            });

            appbarView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and grows more
                    // negative as it collapses; at -300 the pinned toolbar shows, at -100 it stays
                    // gone.
                    toolbarPin.setVisibility(verticalOffset <= -250 ? View.VISIBLE : View.GONE);
                }
            });

        } catch (Exception e) {
            // Any setup failure is only printed, leaving the activity open with whatever was bound
            // before the error.
            e.printStackTrace();
        }
    }

    public void setIDs(){
        textInputReceiverName = findViewById(R.id.text_input_gift_card_receiver_name);
        textInputReceiverEmail = findViewById(R.id.text_input_gift_card_receiver_email);
        textInputAmount = findViewById(R.id.text_input_gift_card_amount);
        textInputMessage = findViewById(R.id.text_input_gift_card_message);

        etReceiverName = findViewById(R.id.et_gift_card_receiver_name);
        etReceiverEmail = findViewById(R.id.et_gift_card_receiver_email);
        etAmount = findViewById(R.id.et_gift_card_amount);
        etMessage = findViewById(R.id.et_gift_card_message);

        fabGiftCardBuy = findViewById(R.id.fab_gift_card_buy);
        appbarView = findViewById(R.id.appbar_buy_gift_card);
        toolbarPin = findViewById(R.id.toolbar_pin);
    }







    /**
     * The checks run left to right and stop at the first false, so at most one failing field is
     * reported per tap; the email format and the amount rule are only checked after presence
     * passes.
     */
    private boolean validateData() {
        return Utils.validateForRequriedData(etReceiverName, textInputReceiverName)
                && Utils.validateForRequriedData(etReceiverEmail, textInputReceiverEmail)
                && Utils.validateEmailId(etReceiverEmail, textInputReceiverEmail)
                && Utils.validateForRequriedData(etAmount, textInputAmount)
                && Utils.validateAmount(etAmount, textInputAmount)
                && Utils.validateForRequriedData(etMessage, textInputMessage);
    }






    /**
     * Only "shoppingCart:updateById" gets a payload: the stored user "id", the stored
     * "pref_cart_id" (empty string if none) and giftCardDTO, turned into JSON by Gson and then
     * into a JSONObject. Any other event name is sent with an empty object. The utility is
     * configured with this activity as the listener before the async task runs.
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonParam = new JSONObject();
            ShoppingCartUpdateDTO shoppingCartUpdateDTO;
            if(eventName.equals("shoppingCart:updateById")){
                shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_cart_id", ""), giftCardDTO);
                Gson gson = new Gson();
                jsonParam = new JSONObject(gson.toJson(shoppingCartUpdateDTO));
            }

            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", jsonParam, null);

            (new SocketAsyncInterfaceUtils.GetSocketAsyncUtils()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }







    /**
     * Called by the socket utility with the reply; the work is posted to the UI thread because it
     * changes views, shows toasts and starts an activity.
     */
    @Override
    public void onSuccessListener(boolean status, String response, String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(eventName.equals("shoppingCart:updateById")){
                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                    }
                    if(status){

                        // The reply is parsed as a CartDTO and its id is saved so the next update
                        // sends this same cart id.
                        StoreSharedPreference.putString("pref_cart_id", new Gson().fromJson(response, CartDTO.class).get_id());
                        CartDataBase cartDataBase = new CartDataBase(getApplicationContext());

                        // The gift card becomes one product line with quantity 1 whose two price
                        // fields both take the chosen amount, so an amount of 50 gives a line
                        // priced 50.
                        ProductDTO productDTO = new ProductDTO(getString(R.string.label_e_gift_card_id), "1234", getString(R.string.label_e_gift_card), "", "",
                                giftCardDTO.getAmount(), giftCardDTO.getAmount(), 1, "");

                        // If the gift card id already has a quantity above zero in the local cart,
                        // the existing row is updated with the new amount instead of a second one
                        // being added.
                        if(cartDataBase.getAvailableQty(getString(R.string.label_e_gift_card_id)) > 0){
                            cartDataBase.updateData(productDTO);
                        }else{
                            cartDataBase.addData(productDTO);
                        }

                        Utils.changeActivity(mActivity, CartActivity.class);

                    } else{
                        // On failure only a toast is shown; the form keeps its values so the user
                        // can try again.
                        LogToastUtils.ShowToast(getString(R.string.message_gift_card_not_buy), Toast.LENGTH_SHORT);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
