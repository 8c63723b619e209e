/*
 * Pages through product collections, building each page on demand from the home grid tile layout:
 * trimmed name, description, the first collection image, and a tap that opens the collection
 * detail screen for that collection. The ViewPager calls instantiateItem to create and attach a
 * page and destroyItem to detach it. Because the inflated page itself is returned as the key
 * object, isViewFromObject can use a plain identity check, and getCount simply reports the list
 * size.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.CollectionDetailActivity;
import com.ixteza.R;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * this class represents CollectionThirdPagerAdapter
 **/
public class CollectionThirdPagerAdapter extends PagerAdapter{

    private Activity mActivity;
    /**
     * The empty default is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    private List<CollectionDTO> collectionDataList=new ArrayList<>();

    /**
     * Parameterized Constructor of Collection view pager adapter
     * @param mActivity current  activity
     * @param collectionDataList collection object list
     */

    public CollectionThirdPagerAdapter(Activity mActivity, List<CollectionDTO> collectionDataList) {
        this.collectionDataList = collectionDataList;
        this.mActivity = mActivity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the anonymous click listener below can capture this page's collection.
        final CollectionDTO collectionData = collectionDataList.get(position);
        // Inflated without attaching so the page can be filled in first and then added to the
        // container explicitly.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.item_home_horizontal_grid,container, false);
        TextView tvCollectionName = viewGroup.findViewById(R.id.tv_collection_name);
        ImageView imgCollection = viewGroup.findViewById(R.id.img_collection);
        TextView tvCollectionDescription = viewGroup.findViewById(R.id.tv_collection_description);
        LinearLayout llHomeGridMain = viewGroup.findViewById(R.id.ll_home_grid_main);
        // Only the name is trimmed; the description is shown exactly as stored.
        tvCollectionName.setText(collectionData.getmCollectionName().trim());
        tvCollectionDescription.setText(collectionData.getmCollectionDescription());
        // If the image list is empty or missing, the lookup or the image call throws and the catch
        // gives the tile a plain divider-coloured background instead of an image.
        try{
            List<MediaFileDTO> mediaFileDTOS = collectionData.getmListCollectionImages();
            // Only the first image of the collection is shown; the two numeric arguments are
            // passed to the image utility as they stand.
            CloudinaryImageSetUtils.SetImageLayout(mActivity,imgCollection,mediaFileDTOS.get(0),0,200);
        }catch(Exception e){
            e.printStackTrace();
            imgCollection.setBackgroundColor(ThemeUtils.getListDividerColor());
        }
        llHomeGridMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CollectionDetailActivity.class);
                // The whole collection DTO goes into the intent, so its type must be one that
                // Intent.putExtra accepts, such as Parcelable or Serializable.
                intent.putExtra("collection_products",collectionData);
                intent.putExtra("collection_type","collection_type_main");
                mActivity.startActivity(intent);
            }
        });
        // PagerAdapter requires instantiateItem to add its page to the container itself; the same
        // view is then returned as the page's key.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds and the page is
        // detached from the pager.
        container.removeView((View) object);
    }

    /**
     * this callback method is used for return list size
     * @return : list size
     */
    @Override
    public int getCount() {
        return collectionDataList.size();
    }

    /**
     * this method is used to check whether the view belongs to the object
     * @param view view type
     * @param object object type
     * @return true if the view is the object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because each page's key object is its own root view.
        return view==object;
    }

}
