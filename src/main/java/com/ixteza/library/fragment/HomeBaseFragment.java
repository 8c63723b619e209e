/*
 * Abstract home screen that styles and wires the views a subclass provides, then fills them from a
 * "home:get" socket reply. A subclass returns its layout from HomeCustomFragmentView, assigns the
 * public view fields and componentListener, then calls initializeView. Any of those left null
 * fails when initializeView or the reply handler touches it. initializeView applies the stored
 * button colours, hooks up search, category, subscribe and refresh actions, shows social links
 * from SplashBaseActivity.storeDTO and starts loadHome. Both the home request and the newsletter
 * request report to the same onSuccessListener, which tells them apart by event name and hands
 * each parsed section to a ComponentListener method for rendering.
 */
package com.ixteza.library.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class HomeBaseFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Static, so these are shared by every instance of the fragment and outlive any single one.
     */
    public static List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();
    public static String[] homeSliderTitle, homeSliderSubTitle;
    /**
     * Supplied by the subclass; it renders the slider and every list section, while this class
     * only fetches and parses the data.
     */
    public ComponentListener componentListener;
    public View rootView;
    public NestedScrollView scrollViewHome;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CardView cardViewNewArrivalView, cardViewSubscribe;
    public EditText etSubscribe;
    public ImageView imgNoDataFound, imgSocialLinksFacebook, imgSocialLinksTwitter, imgTestimonialUser, imgToolbarSearch;
    public LinearLayout llCategoryTitle, llCollectionSecondLayout, llNewArrival, llSearchLayout, llSocialLinks, llSubCategoryLayout, llSubscribeLayout, llTestimonial;
    public RelativeLayout llSaleOnProduct;
    public FrameLayout rlThirdCollection;
    public LayoutRipple lrSecondCollectionViewMore, lrSingleArrivalView, lrSubscribe, lrToolbarCategory, lrToolbarSearch;
    public RecyclerView recyclerViewSubCategory, recyleviewCategory;
    public TextView tvNewArrivalTitle, tvSaleProductTitle, tvSingleArrivalView, tvSubscribe, tvTestimonialDescription, tvTestimonialUserName;
    /**
     * Container id and fragment used when the toolbar category action swaps the screen.
     */
    public int fragmentId;
    public Fragment categoryListFragment;
    public Class searchClass;

    public abstract View HomeCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return HomeCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The productListFragment and profileClass arguments are accepted but not stored by this
     * method.
     */
    public void initializeView(View view, int fragmentId, Fragment productListFragment, Fragment categoryListFragment, Class searchClass, Class profileClass) {
        rootView = view;
        this.fragmentId = fragmentId;
        this.categoryListFragment = categoryListFragment;
        this.searchClass = searchClass;
        // Runs before the colour lookups below, which pass the accent and white colour resources
        // as defaults.
        StoreSharedPreference.init(getActivity());
        int buttonColor = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(getActivity(), R.color.colorAccent));
        int buttonTextColor = StoreSharedPreference.getInt("pref_button_text_color", ContextCompat.getColor(getActivity(), R.color.colorWhite));
        cardViewSubscribe.setCardBackgroundColor(buttonColor);
        cardViewNewArrivalView.setCardBackgroundColor(buttonColor);
        tvSubscribe.setTextColor(buttonTextColor);
        tvSingleArrivalView.setTextColor(buttonTextColor);
        // The three search entry points below all open searchClass; the field is read at click
        // time, so a later reassignment of it takes effect.
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeBaseFragment.this.searchClass));
            }
        };
        llSearchLayout.setOnClickListener(searchListener);
        imgToolbarSearch.setOnClickListener(searchListener);
        lrToolbarSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                startActivity(new Intent(getActivity(), HomeBaseFragment.this.searchClass));
            }
        });
        lrToolbarCategory.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but then the replacement may not survive a state restore.
                getActivity().getSupportFragmentManager().beginTransaction().replace(HomeBaseFragment.this.fragmentId, HomeBaseFragment.this.categoryListFragment).commitAllowingStateLoss();
            }
        });
        lrSubscribe.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                subscribe();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome();
            }
        });
        setSocialLinks();
        loadHome();
    }

    /**
     * The row is hidden when no store record is cached; otherwise each icon is shown or hidden by
     * its own link.
     */
    private void setSocialLinks() {
        StoreDTO.SettingsDTO.SocialLinksDTO links = SplashBaseActivity.storeDTO != null ? SplashBaseActivity.storeDTO.getmSettingsData().socialLinks : null;
        llSocialLinks.setVisibility(links != null ? View.VISIBLE : View.GONE);
        if (links != null) {
            setLink(imgSocialLinksFacebook, links.facebook);
            setLink(imgSocialLinksTwitter, links.twitter);
        }
    }

    /**
     * Hides the icon when the link is null; the click handler is still attached but cannot fire
     * while the view is GONE, and an empty string keeps the icon visible.
     */
    private void setLink(ImageView imageView, final String link) {
        imageView.setVisibility(link != null ? View.VISIBLE : View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    /**
     * Renders the slider from the cached SplashBaseActivity.storeResponse first, so it does not
     * wait for the network, then sends "home:get" with an empty payload; this method never turns
     * the spinner on, which SwipeRefreshLayout shows on its own during a pull.
     */
    public void loadHome() {
        componentListener.SliderComponent(SplashBaseActivity.storeResponse, scrollViewHome);
        SocketAsyncInterfaceUtils.init(getActivity(), this, "home:get", "", false, false, "", new JSONObject(), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    public void subscribe() {
        String email = etSubscribe.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etSubscribe.setError(getString(R.string.error_message_enter_valid_email));
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("email", email);
            // The store id goes under "store" here, not "storeId" as in the list requests.
            payload.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            SocketAsyncInterfaceUtils.init(getActivity(), this, "newsletter:subscribe", "", false, false, "", payload, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optJSONArray returns null when the key is missing or not an array, which is parsed as "[]";
     * every list is therefore non-null and possibly empty, so callers can sum sizes safely.
     */
    private <T> List<T> list(JSONObject json, String key, Type type) {
        return new Gson().fromJson(json.optJSONArray(key) != null ? json.optJSONArray(key).toString() : "[]", type);
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        // Replies for a detached fragment are dropped because there are no views left to update.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both events are parsed as a JSON object first; a non-JSON body throws into
                    // the catch, and a home reply that fails this way leaves the spinner running.
                    JSONObject json = new JSONObject(response);
                    // Handled before the spinner is touched and returned early, so a subscribe
                    // reply never stops a refresh still in progress.
                    if (eventName.equals("newsletter:subscribe")) {
                        if (status) {
                            etSubscribe.setText("");
                            LogToastUtils.ShowToast(getString(R.string.message_subscribed), Toast.LENGTH_LONG);
                        } else {
                            // Shows the server's "message" as the field error; optString yields an
                            // empty string when the key is absent.
                            etSubscribe.setError(json.optString("message"));
                        }
                        return;
                    }
                    // Stopped for any home reply; on failure the early return keeps whatever
                    // sections were already shown.
                    swipeRefreshLayout.setRefreshing(false);
                    if (!status)
                        return;
                    Type productType = new TypeToken<List<ProductDTO>>() {
                    }.getType();
                    // Unlike the list fragments, the section arrays are read from the top level of
                    // the reply, not from under a "response" key.
                    List<ProductDTO> newArrival = list(json, "newArrival", productType);
                    List<ProductDTO> onSale = list(json, "onSale", productType);
                    List<ProductDTO> trending = list(json, "trending", productType);
                    List<CategoryDTO> categories = list(json, "categories", new TypeToken<List<CategoryDTO>>() {
                    }.getType());
                    List<CollectionDTO> collections = list(json, "collections", new TypeToken<List<CollectionDTO>>() {
                    }.getType());
                    // The placeholder shows only when all five sections are empty: 0+0+0+0+0 gives
                    // VISIBLE, while two new arrivals alone make the sum 2 and give GONE.
                    imgNoDataFound.setVisibility(newArrival.size() + onSale.size() + trending.size() + categories.size() + collections.size() == 0 ? View.VISIBLE : View.GONE);
                    componentListener.ProductNewArrivalComponent(scrollViewHome, rootView, newArrival);
                    componentListener.ProductSaleComponent(rootView, onSale);
                    ((ViewGroup) rootView.findViewById(R.id.ll_home_trending_product)).removeAllViews();
                    // The container is emptied first so repeated loads do not stack rows; with no
                    // trending products it simply stays empty, while the other sections are always
                    // handed their lists, even empty ones.
                    if (trending.size() > 0)
                        componentListener.ProductTrendingComponent(rootView, false, false, scrollViewHome, rootView, trending);
                    componentListener.CategoryComponent(false, scrollViewHome, rootView, categories);
                    componentListener.CollectionComponent(false, scrollViewHome, rootView, collections);
                    // The section is hidden when the reply has no "testimonial" object; if it has
                    // no "image", the previous picture stays in place.
                    JSONObject testimonial = json.optJSONObject("testimonial");
                    llTestimonial.setVisibility(testimonial != null ? View.VISIBLE : View.GONE);
                    if (testimonial != null) {
                        tvTestimonialUserName.setText(testimonial.optString("name"));
                        tvTestimonialDescription.setText(testimonial.optString("description"));
                        if (testimonial.optJSONObject("image") != null)
                            CloudinaryImageSetUtils.SetImageLayout(getActivity(), imgTestimonialUser, new Gson().fromJson(testimonial.optJSONObject("image").toString(), MediaFileDTO.class), 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rendering callbacks implemented by the subclass, one per home section; SliderComponent
     * receives the cached store response string, and the others receive lists parsed from the
     * "home:get" reply, whose boolean results the reply handler ignores.
     */
    public interface ComponentListener {
        void SliderComponent(String sliderTag, NestedScrollView scrollViewHome);

        void ProductNewArrivalComponent(NestedScrollView scrollViewHome, View view, List<ProductDTO> productList);

        void ProductSaleComponent(View view, List<ProductDTO> productList);

        boolean ProductTrendingComponent(View view, boolean showProductLoader, boolean sortProductData, NestedScrollView scrollViewHome, View progressView, List<ProductDTO> productList);

        boolean CategoryComponent(boolean isLoaded, NestedScrollView scrollViewHome, View parentView, List<CategoryDTO> categoryList);

        boolean CollectionComponent(boolean isLoaded, NestedScrollView scrollViewHome, View parentView, List<CollectionDTO> collectionList);
    }
}
