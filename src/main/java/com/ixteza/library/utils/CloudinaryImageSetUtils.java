/*
 * Builds image URLs for media records and loads them into views with Picasso. Each SetImageLayout
 * overload picks the record or records, passes ID, store and URL through generateCloudinaryUrl,
 * and hands the result to LoadImage. A null or empty input, or any exception, shows
 * ThemeUtils.ErrorImage on the view instead. generateCloudinaryUrl picks the URL form from the ID
 * prefix and from which of width and height are zero. Picasso requests are tagged with the calling
 * activity, so they can be paused or cancelled by that tag.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cloudinary.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;

import java.util.List;

public class CloudinaryImageSetUtils implements Constants {

    /**
     * Loads the first record through the height == 0 branch of generateCloudinaryUrl; e.g. width
     * 400 gives a width-400 fill crop for an "MD-" ID, or "&sz=w400" on the Drive link for an ID
     * with neither prefix.
     */
    public static void SetImageLayout(Activity activity, boolean isLoading, boolean isScroll, ImageView imageView, List<MediaFileDTO> images, int width, int height) {
        try {

            if (images != null && images.size() > 0) {
                // only the width is applied here
                LoadImage(activity, generateCloudinaryUrl(images.get(0).getmMediaFileID(),
                        images.get(0).getmMediaStore(), images.get(0).getmMediaUrl(), width, 0), imageView);
                ThemeUtils.RemoveFilter(imageView);
            } else {
                ThemeUtils.ErrorImage(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(imageView);
        }
    }

    /**
     * Same flow as the first overload but passes both width and height, so with both non-zero an
     * "MD-" ID gets only the height (the last branch of generateCloudinaryUrl).
     */
    public static Bitmap SetImageLayout(Activity activity, List<MediaFileDTO> images, ImageView imageView, boolean isLoading, int width, int height) {
        Bitmap mBitmap = null;
        try {

            if (images != null && images.size() > 0) {
                LoadImage(activity, generateCloudinaryUrl(images.get(0).getmMediaFileID(),
                        images.get(0).getmMediaStore(), images.get(0).getmMediaUrl(), width, height), imageView);
                ThemeUtils.RemoveFilter(imageView);
            } else {
                ThemeUtils.ErrorImage(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(imageView);
        }
        return mBitmap;
    }

    /**
     * With isScroll false only the first record is loaded; with true each record in turn goes to
     * setImageUrl. An exception on any record ends the method with the error image shown.
     */
    public static void SetImageLayout(Activity activity, ImageView productImage, boolean isScroll, List<MediaFileDTO> images, int width, int height) {
        try {

            if (images != null && images.size() > 0) {
                if (isScroll) {
                    for (MediaFileDTO image : images) {
                        setImageUrl(activity, productImage, image.getmMediaFileID(), image.getmMediaStore(), image.getmMediaUrl(), width, height);
                    }
                } else {
                    setImageUrl(activity, productImage, images.get(0).getmMediaFileID(), images.get(0).getmMediaStore(), images.get(0).getmMediaUrl(), width, height);
                }
                ThemeUtils.RemoveFilter(productImage);
            } else {
                ThemeUtils.ErrorImage(productImage);

            }

        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(productImage);
        }

    }

    /**
     * A null record shows the error image, and a record with a null ID throws inside
     * generateCloudinaryUrl, which the catch also turns into the error image.
     */
    public static void SetImageLayout(Activity activity, ImageView productImage, MediaFileDTO image, int width, int height) {
        try {

            if (image != null) {
                setImageUrl(activity, productImage, image.getmMediaFileID(), image.getmMediaStore(), image.getmMediaUrl(), width, height);
                ThemeUtils.RemoveFilter(productImage);
            } else {
                ThemeUtils.ErrorImage(productImage);

            }

        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(productImage);
        }
    }

    /**
     * Has no try block, so an exception from URL building reaches the caller; every SetImageLayout
     * overload that calls it catches it.
     */
    public static void setImageUrl(Activity activity, ImageView imageView, String mediaFileID, String mediaStore, String mediaUrl, int width, int height) {
        LoadImage(activity, generateCloudinaryUrl(mediaFileID, mediaStore, mediaUrl, width, height), imageView);
    }

    /**
     * "MD-" IDs get a secure Cloudinary URL for mediaStore/mediaFileID, then OLD_CLOUD_NAME in it
     * is replaced with CLOUD_NAME. "CD-" IDs reuse mediaUrl with its {{WIDTH}} and {{HEIGHT}}
     * tokens filled in, and any other ID becomes a Google Drive thumbnail link. For the MD and
     * Drive forms a zero dimension is left out of the URL.
     */
    @SuppressWarnings({"TryWithIdenticalCatches", "deprecation"})
    public static String generateCloudinaryUrl(String mediaFileID, String mediaStore, String mediaUrl, int width, int height) {
        String file_url = "";
        // mediaFileID must not be null; startsWith on null throws NullPointerException.
        boolean check_md = mediaFileID.startsWith("MD-");
        boolean check_cd = mediaFileID.startsWith("CD-");
        // Both zero: no size in the URL, though "MD-" IDs still get a fill crop with face gravity.
        if (width == 0 && height == 0) {
            if (check_md) {
                file_url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().crop("fill").gravity("face")).secure(true).generate(mediaStore + "/" + mediaFileID).replace("OLD_CLOUD_NAME", "CLOUD_NAME");
            } else if (check_cd) {
                // The "CD-" branch is the same in all four cases: tokens get the numbers as given,
                // so width 0 and height 200 turn {{WIDTH}} into 0 and {{HEIGHT}} into 200.
                file_url = mediaUrl.replace("{{HEIGHT}}", String.valueOf(height)).replace("{{WIDTH}}", String.valueOf(width));
            } else {
                file_url = "https://drive.google.com/thumbnail?id=" + mediaFileID;
            }
        } else if (height == 0) {
            if (check_md) {
                file_url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().width(width).crop("fill").gravity("face")).secure(true).generate(mediaStore + "/" + mediaFileID).replace("OLD_CLOUD_NAME", "CLOUD_NAME");
            } else if (check_cd) {
                file_url = mediaUrl.replace("{{HEIGHT}}", String.valueOf(height)).replace("{{WIDTH}}", String.valueOf(width));
            } else {
                file_url = "https://drive.google.com/thumbnail?id=" + mediaFileID + "&sz=w" + width;
            }
        } else if (width == 0) {
            if (check_md) {
                file_url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().height(height).crop("fill")).secure(true).generate(mediaStore + "/" + mediaFileID).replace("OLD_CLOUD_NAME", "CLOUD_NAME");
            } else if (check_cd) {
                file_url = mediaUrl.replace("{{HEIGHT}}", String.valueOf(height)).replace("{{WIDTH}}", String.valueOf(width));
            } else {
                file_url = "https://drive.google.com/thumbnail?id=" + mediaFileID + "&sz=h" + height;
            }
        } else {
            if (check_md) {
                file_url = StoreFrontApplication.getCloudinaryContext().url().transformation(new Transformation().height(height).crop("fill")).secure(true).generate(mediaStore + "/" + mediaFileID).replace("OLD_CLOUD_NAME", "CLOUD_NAME");
            } else if (check_cd) {
                file_url = mediaUrl.replace("{{HEIGHT}}", String.valueOf(height)).replace("{{WIDTH}}", String.valueOf(width));
            } else {
                file_url = "https://drive.google.com/thumbnail?id=" + mediaFileID;
            }
        }
        LogToastUtils.ShowLog("Url==" + file_url);
        return file_url;
    }

    /**
     * The error drawable replaces the image if the load fails. RemoveFilter runs as soon as the
     * request is queued, not when the image arrives.
     */
    public static void LoadImage(Activity activity, String file_url, ImageView imageView) {
        Picasso.get()
                .load(file_url)
                .error(ErrorImage(activity))
                .tag(activity)
                .into(imageView);
        ThemeUtils.RemoveFilter(imageView);
    }

    /**
     * For callers that need the bitmap rather than a view; the image is resized to 200 by 200 and
     * center-cropped before delivery.
     */
    public static void LoadImage(Activity activity, String file_url, Target target) {
        Picasso.get()
                .load(file_url)
                .error(ErrorImage(activity))
                .resize(200, 200).centerCrop()
                .tag(activity)
                .into(target);
    }

    /**
     * Resolves the drawable on each call through Resources.getDrawable(int), the theme-less form
     * deprecated since API 22.
     */
    public static Drawable ErrorImage(Activity activity) {
        return activity.getResources().getDrawable(R.drawable.ic_image_loading);
    }

}
