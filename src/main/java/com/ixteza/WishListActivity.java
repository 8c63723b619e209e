package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.ixteza.adapter.WishListAdapter;
import com.ixteza.library.WishListBaseActivity;
import com.ixteza.library.adapter.WishListBaseAdapter;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

/**
 * This class represents wish list of user
 */
public class WishListActivity extends WishListBaseActivity implements WishListBaseAdapter.WishListBaseViewHolder.ClickListener,WishListBaseActivity.AdapterSetListener {

    private WishListAdapter mAdapter;

    /**
     * this method is used for creating activity
     * @param savedInstanceState instance state of activity
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wishlist);
            // Views must be looked up after setContentView, since findViewById only searches the
            // inflated layout; initializeView then receives the fields that setIDs fills.
            setIDs();
            // Set before initializeView, so this activity is already registered as the adapter set
            // listener when the base class starts its work.
            adapterSetListener = this;
            initializeView(mAdapter,recyclerView,lrWishlistSave,tvWishlistSave,llBottomLayout,CartActivity.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * this method is used for initialising variable
     */
    private void setIDs() {
        recyclerView = findViewById(R.id.recycler_view_wishlist);
        lrWishlistSave = findViewById(R.id.lr_wishlist_save);
        llBottomLayout = findViewById(R.id.ll_wishlist_bottom_layout);
        tvWishlistSave = findViewById(R.id.tv_wishlist_save);
    }


    /**
     * this callback method is used for adding product in cart
     * @param position adapter position
     * @param productDTO object of product
     */
    @Override
    public void onAddToCartClicked(int position, ProductDTO productDTO) {
        // The clicked row and product are kept on the activity so they stay available after this
        // callback returns.
        this.position = position;
        productData = productDTO;
        AddCartData(productDTO);
        }

    /**
     * this callback method is used for removing product from wishlist
     * @param position adapter position
     * @param productDTO object of product
     */
    @Override
    public void onRemoveClicked(int position, ProductDTO productDTO) {

        try{
            this.position = position;
            productData = productDTO;
            // Logged-in users remove the item through the server socket event. Guests remove it
            // from the local wishlist database.
            if(StoreSharedPreference.getBoolean("LoginStatus",false)){
                // The bottom layout is hidden on the server path and shown on the local path.
                llBottomLayout.setVisibility(View.GONE);
                Utils.SetProgressDialog(WishListActivity.this,null,View.VISIBLE);
                callSocketAsyncUtils("wishlist:remove:item",true,"");
            }else{
                llBottomLayout.setVisibility(View.VISIBLE);
                try {
                WishListDataBase wishListDataBase = new WishListDataBase(getApplicationContext());
                // The local row is deleted by variant id before the list entry is removed. If the
                // delete throws, the list is left as it was and the failure toast is shown.
                wishListDataBase.deleteData(productDTO.getmProductVariantId());
                // position must be a valid index into productList. An out-of-range value throws
                // and ends in the same toast.
                productList.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        }

    /**
     * this callback method is used when product is clicked
     * @param position adapter position
     * @param productDTO object of product
     */
    @Override
    public void onItemClicked(int position, ProductDTO productDTO) {

    }

    /**
     * this method is used for setting WishListAdapter to Recycle View
     */
    @Override
    public void onAdapterSetListener() {
        // This activity is passed as the row click listener, so the add-to-cart, remove and item
        // callbacks above receive the adapter's row events.
        mAdapter = new WishListAdapter(WishListActivity.this, productList,this);
        LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }
}
