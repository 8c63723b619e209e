/*
 * Gson-mapped model of a store record and its nested settings, theme, currencies, addon and module
 * names, navigation menu and custom pages with sliders, where each static nested class mirrors one
 * nested JSON object. Most fields are private and exposed through getters, while a few settings
 * fields are public and read directly. Two nested classes are not tied to a JSON key here:
 * AppStringDTO.ButtonsArray resolves button labels with a string-resource fallback, and HomeSlider
 * is a mutable holder filled by hand through its constructor and setters. Gson fills private and
 * public fields alike by reflection, so visibility does not affect parsing.
 */
package com.ixteza.library.dto;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.R;

import java.util.List;

public class StoreDTO {
    /**
     * Maps the JSON key "_id" onto mStoreId; each annotation in this file names the JSON key,
     * while the field name is free.
     */
    @SerializedName("_id")
    private String mStoreId;
    @SerializedName("domain")
    private String mDomain;
    /**
     * Primitive, so it reads false when the key is absent instead of null.
     */
    @SerializedName("staticStore")
    private boolean mStaticStore;
    @SerializedName("settings")
    private SettingsDTO mSettingsData;
    @SerializedName("theme")
    private ThemeDTO mTheme;
    /**
     * Lists have no initializer, so Gson leaves them null, not empty, when the key is missing;
     * callers must check for null before iterating.
     */
    @SerializedName("currencies")
    private List<CurrencyDTO> mListCurrency;
    @SerializedName("addons")
    private List<String> mListAddon;
    @SerializedName("modules")
    private List<String> mListModule;
    @SerializedName("navigationMenu")
    private List<NavigationDTO> mListNavigation;
    @SerializedName("customData")
    private CustomDataDTO mCustomData;

    public String getmStoreId() {
        return mStoreId;
    }

    public String getmDomain() {
        return mDomain;
    }

    public boolean ismStaticStore() {
        return mStaticStore;
    }

    public SettingsDTO getmSettingsData() {
        return mSettingsData;
    }

    public ThemeDTO getmTheme() {
        return mTheme;
    }

    public List<CurrencyDTO> getmListCurrency() {
        return mListCurrency;
    }

    public List<String> getmListAddon() {
        return mListAddon;
    }

    public List<String> getmListModule() {
        return mListModule;
    }

    public List<NavigationDTO> getmListNavigation() {
        return mListNavigation;
    }

    public CustomDataDTO getmCustomData() {
        return mCustomData;
    }

    /**
     * Mixes private fields behind getters with public fields read directly; both kinds are filled
     * by Gson.
     */
    public static class SettingsDTO {
        @SerializedName("store")
        private StoreSettingDTO mStore;
        @SerializedName("display")
        public DisplaySettingDTO displaySettingDTO;
        @SerializedName("payment")
        private PaymentSettingDTO mPayment;
        @SerializedName("wallet")
        public WalletDTO walletDTO;
        /**
         * The initializers give empty strings when the key is absent from the JSON; the app
         * strings stay one raw string here and are not parsed by this class.
         */
        @SerializedName("androidAppStrings")
        public String androidAppStrings = "";
        @SerializedName("trendingProductTitle")
        public String trendingProductTitle = "";
        /**
         * HomeBaseFragment reads this to decide whether the social links row is shown.
         */
        @SerializedName("socialLinks")
        public SocialLinksDTO socialLinks;

        public StoreSettingDTO getmStore() {
            return mStore;
        }

        public PaymentSettingDTO getmPayment() {
            return mPayment;
        }

        public static class StoreSettingDTO {
            @SerializedName("allowPurchase")
            private boolean mAllowPurchase;

            public boolean isAllowPurchase() {
                return mAllowPurchase;
            }
        }

        /**
         * No annotations, so Gson matches JSON keys to these exact field names, such as
         * "showProductPrice"; any flag the server omits reads false.
         */
        public static class DisplaySettingDTO {
            public boolean showInstantBuyButton;
            public boolean showProductPrice;
            public boolean showProductSKU;
            public boolean showProductRating;
            public boolean requireLoginToViewProducts;
        }

        public static class WalletDTO {
            public String name;
        }

        public static class SocialLinksDTO {
            /**
             * Both links share one declaration; each is null when absent, and HomeBaseFragment
             * hides the matching icon in that case.
             */
            public String facebook, twitter;
        }

        public static class PaymentSettingDTO {
            @SerializedName("methods")
            private PaymentMethodsDTO mMethods;

            public PaymentMethodsDTO getMethods() {
                return mMethods;
            }

            public static class PaymentMethodsDTO {
                /**
                 * Keys match field names, for example "cashOnDelivery"; an omitted key reads
                 * false, so a payment method counts as off unless the server sends true.
                 */
                private boolean paytm, cashOnDelivery, creditDebitCard, netBanking, wallet, upi;

                public boolean isPaytm() {
                    return paytm;
                }

                public boolean isCashOnDelivery() {
                    return cashOnDelivery;
                }

                public boolean isCreditDebitCard() {
                    return creditDebitCard;
                }

                public boolean isNetBanking() {
                    return netBanking;
                }

                public boolean isWallet() {
                    return wallet;
                }

                public boolean isUpi() {
                    return upi;
                }
            }
        }
    }

    /**
     * Colours are kept as the strings the server sends and are not converted here; mAppTheme is an
     * int that reads 0 when absent.
     */
    public static class ThemeDTO {
        @SerializedName("directory")
        private String mDirectory;
        @SerializedName("type")
        private String mThemeType;
        @SerializedName("appTheme")
        private int mAppTheme;
        @SerializedName("accentColor")
        private String mAccentColor;
        @SerializedName("buttonColor")
        private String mButtonColor;
        @SerializedName("textColor")
        private String mTextColor;
        @SerializedName("buttonTextColor")
        private String mButtonTextColor;

        public String getDirectory() {
            return mDirectory;
        }

        public String getmThemeType() {
            return mThemeType;
        }

        public int getmAppTheme() {
            return mAppTheme;
        }

        public String getmAccentColor() {
            return mAccentColor;
        }

        public String getmButtonColor() {
            return mButtonColor;
        }

        public String getmTextColor() {
            return mTextColor;
        }

        public String getmButtonTextColor() {
            return mButtonTextColor;
        }
    }

    public static class CurrencyDTO {
        @SerializedName("code")
        private String mCode;
        @SerializedName("symbol")
        private String mSymbol;
        /**
         * Float that reads 0 when the key is absent.
         */
        @SerializedName("rate")
        private float mRate;

        public String getmCode() {
            return mCode;
        }

        public String getmSymbol() {
            return mSymbol;
        }

        public float getmRate() {
            return mRate;
        }
    }

    /**
     * No annotations, so JSON keys must match the field names exactly, such as "buttonsArray",
     * "addToCart", "buyNow" and "getAQuote".
     */
    public static class AppStringDTO {
        public ButtonsArray buttonsArray;

        public static class ButtonsArray {
            private String addToCart, buyNow, getAQuote;

            /**
             * TextUtils.isEmpty is true for both null and a zero-length string, so either falls
             * back to the resource; for example, a missing addToCart yields the text of
             * R.string.label_add_to_cart, while "Add" is returned unchanged.
             */
            private String text(String value, Activity activity, int defaultText) {
                return TextUtils.isEmpty(value) ? activity.getString(defaultText) : value;
            }

            /**
             * Needs an Activity only to resolve the fallback resource; a non-empty server value is
             * returned without touching it.
             */
            public String getAddToCart(Activity activity) {
                return text(addToCart, activity, R.string.label_add_to_cart);
            }

            public String getBuyNow(Activity activity) {
                return text(buyNow, activity, R.string.label_buy_now);
            }

            public String getGetAQuote(Activity activity) {
                return text(getAQuote, activity, R.string.label_get_a_quote);
            }
        }
    }

    /**
     * Holds the list of custom pages, each of which carries its own list of sliders.
     */
    public static class CustomDataDTO {
        @SerializedName("customPages")
        private List<CustomPagesDTO> mListCustomPages;

        public List<CustomPagesDTO> getCustomPagesDTO() {
            return mListCustomPages;
        }

        public static class CustomPagesDTO {
            @SerializedName("sliders")
            private List<SliderDTO> mListStoreSlider;

            public List<SliderDTO> getmListStoreSlider() {
                return mListStoreSlider;
            }
        }
    }

    /**
     * mActive is false when the key is absent; mCustomData holds the slider id and its slides.
     */
    public static class SliderDTO {
        @SerializedName("active")
        private boolean mActive;
        @SerializedName("customData")
        private SliderCustomDataDTO mCustomData;

        public boolean isActive() {
            return mActive;
        }

        public SliderCustomDataDTO getmCustomData() {
            return mCustomData;
        }

        /**
         * "slider" is a nested object wrapping the "sliderId" string, and "slides" is the list of
         * slide entries.
         */
        public static class SliderCustomDataDTO {
            @SerializedName("slider")
            private SliderIdDTO mSliderId;
            @SerializedName("slides")
            private List<SlideDTO> mListSlide;

            public SliderIdDTO getSliderIdDTO() {
                return mSliderId;
            }

            public List<SlideDTO> getmListSlide() {
                return mListSlide;
            }

            public static class SliderIdDTO {
                @SerializedName("sliderId")
                private String mSliderId;

                public String getSliderId() {
                    return mSliderId;
                }
            }

            /**
             * One slide: image, colour, an int priority that reads 0 when absent, and a list of
             * typed text or link attributes.
             */
            public static class SlideDTO {
                @SerializedName("image")
                private MediaFileDTO mMediaFile;
                @SerializedName("color")
                private String mColor;
                @SerializedName("priority")
                private int mPriority;
                @SerializedName("attributes")
                private List<SliderAttributeDTO> mListAttribute;

                public MediaFileDTO getMediaFileDTO() {
                    return mMediaFile;
                }

                public String getColor() {
                    return mColor;
                }

                public int getPriority() {
                    return mPriority;
                }

                public List<SliderAttributeDTO> getSliderAttributeDTO() {
                    return mListAttribute;
                }

                /**
                 * Each attribute carries type, text, colour and link as raw strings, null when
                 * absent.
                 */
                public static class SliderAttributeDTO {
                    @SerializedName("type")
                    private String mAttributeType;
                    @SerializedName("text")
                    private String mAttributeText;
                    @SerializedName("color")
                    private String mAttributeColor;
                    @SerializedName("link")
                    private String mAttributeLink;

                    public String getmAttributeType() {
                        return mAttributeType;
                    }

                    public String getmAttributeText() {
                        return mAttributeText;
                    }

                    public String getmAttributeColor() {
                        return mAttributeColor;
                    }

                    public String getmAttributeLink() {
                        return mAttributeLink;
                    }
                }
            }
        }
    }

    /**
     * Not annotated and never built by Gson in this file; the media file is fixed at construction,
     * and every other field stays null, or 0 for the priority, until its setter is called.
     */
    public static class HomeSlider {
        private MediaFileDTO mMediaFile;
        /**
         * Several of these have only setters, so they can be stored but not read back through this
         * class.
         */
        private String mSliderColor, mTitleText, mTitleColor, mTitleLink, mSubTitleText, mSubTitleColor, mSubTitleLink,
                mVideoText, mVideoColor, mVideoLink, mButtonText, mButtonColor, mButtonLink, mYearText, mYearColor, mSlideColor;
        private int mPriority;

        public HomeSlider(MediaFileDTO mediaFile) {
            mMediaFile = mediaFile;
        }

        public MediaFileDTO getmMediaFile() {
            return mMediaFile;
        }

        public int getmPriority() {
            return mPriority;
        }

        public void setmPriority(int priority) {
            mPriority = priority;
        }

        public void setmSliderColor(String color) {
            mSliderColor = color;
        }

        public String getmTitleText() {
            return mTitleText;
        }

        public void setmTitleText(String text) {
            mTitleText = text;
        }

        public String getmTitleColor() {
            return mTitleColor;
        }

        public void setmTitleColor(String color) {
            mTitleColor = color;
        }

        public void setmTitleLink(String link) {
            mTitleLink = link;
        }

        public String getmSubTitleText() {
            return mSubTitleText;
        }

        public void setmSubTitleText(String text) {
            mSubTitleText = text;
        }

        public String getmSubTitleColor() {
            return mSubTitleColor;
        }

        public void setmSubTitleColor(String color) {
            mSubTitleColor = color;
        }

        public void setmSubTitleLink(String link) {
            mSubTitleLink = link;
        }

        public void setmVideoText(String text) {
            mVideoText = text;
        }

        public void setmVideoColor(String color) {
            mVideoColor = color;
        }

        public void setmVideoLink(String link) {
            mVideoLink = link;
        }

        public String getmButtonText() {
            return mButtonText;
        }

        public void setmButtonText(String text) {
            mButtonText = text;
        }

        public String getmButtonColor() {
            return mButtonColor;
        }

        public void setmButtonColor(String color) {
            mButtonColor = color;
        }

        public String getmButtonLink() {
            return mButtonLink;
        }

        public void setmButtonLink(String link) {
            mButtonLink = link;
        }

        public void setmYearText(String text) {
            mYearText = text;
        }

        public void setmYearColor(String color) {
            mYearColor = color;
        }

        public String getmSlideColor() {
            return mSlideColor;
        }

        public void setmSlideColor(String color) {
            mSlideColor = color;
        }
    }
}
