/*
 * Lets the user narrow a product list by attribute values and a price range, then returns the
 * choice to the caller. initializeView reads the base filters and current selection from the
 * intent, sets up three lists (attribute names, values of the current name, and all selected
 * values), and asks the server for the available filters. The filter reply fills the name list,
 * shows the price slider when the range is non-empty, and requests a count. Each toggle or slider
 * move updates selectedFilters and requests a new count, whose reply relabels the apply button;
 * selectedFilters, its "attributes" object and currentName are shared by all these steps.
 */
package com.ixteza.library;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.apptik.widget.MultiSlider;

public class FilterBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView recyclerViewFilterName, recyclerViewFilterValue, recyclerViewSelectedFilters;
    public LayoutRipple lrFilterApply, lrFilterClear;
    public TextView tvFilterApply;
    public MultiSlider priceRangeBar;
    public TextInputEditText etFilterMinPrice, etFilterMaxPrice;
    public LinearLayout llFilterSalePriceLayout, llSelectedFilter;
    /**
     * filters is the caller's base query, selectedFilters the user's choice (price bounds and
     * "attributes"), and attributes maps each attribute name to a JSONArray of chosen values.
     */
    private JSONObject filters, selectedFilters, attributes;
    /**
     * Filter definitions from the server, each with "name" and "values"; index i lines up with
     * filterNames index i.
     */
    private JSONArray filterList = new JSONArray();
    /**
     * Data behind the three adapters: attribute names, values of currentName, and every selected
     * value across all attributes.
     */
    private List<String> filterNames = new ArrayList<>(), filterValues = new ArrayList<>(), selectedValues = new ArrayList<>();
    /**
     * Attribute whose values are listed; empty until the first filter reply.
     */
    private String currentName = "";

    /**
     * Merges the base filters with the selection into {auth, filters}. The base is copied through
     * toString so the caller's object is not changed, and selected keys overwrite base keys of the
     * same name. E.g. base {"brand":"x"} with selection {"minPrice":10}, start 0 and limit 0 gives
     * filters {"brand":"x","minPrice":10,"core":"products","start":0,"limit":0,"storeId":...}. On
     * an exception the partly built object is still returned.
     */
    public static JSONObject getProductPayload(JSONObject filters, JSONObject selectedFilters, int start, int limit) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject jsonFilters = new JSONObject(filters.toString());
            for (Iterator<String> keys = selectedFilters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                jsonFilters.put(key, selectedFilters.get(key));
            }
            jsonFilters.put("core", "products");
            jsonFilters.put("start", start);
            jsonFilters.put("limit", limit);
            jsonFilters.put("storeId", StoreSharedPreference.getString("pref_store_id", ""));
            jsonObject.put("auth", jsonObjectAuth);
            jsonObject.put("filters", jsonFilters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void initializeView(RecyclerView recyclerViewFilterName, RecyclerView recyclerViewFilterValue, LayoutRipple lrFilterApply, LayoutRipple lrFilterClear, TextView tvFilterApply) {
        try {
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, "", false);
            filters = new JSONObject(getIntent().getStringExtra("filters"));
            selectedFilters = new JSONObject(getIntent().getStringExtra("selected_filters"));
            // Reuses the attributes object inside the selection when present, so edits to one show
            // in the other; otherwise starts empty, and setSelectedValues attaches it once it has
            // entries.
            attributes = selectedFilters.optJSONObject("attributes") != null ? selectedFilters.getJSONObject("attributes") : new JSONObject();
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewFilterName);
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewFilterValue);
            LayoutManagerUtils.setHorizontalLayoutManager(this, recyclerViewSelectedFilters);
            recyclerViewFilterName.setAdapter(new FilterListAdapter(filterNames, 0));
            recyclerViewFilterValue.setAdapter(new FilterListAdapter(filterValues, 1));
            recyclerViewSelectedFilters.setAdapter(new FilterListAdapter(selectedValues, 2));
            // Price controls stay hidden until a filter reply reports a range.
            llFilterSalePriceLayout.setVisibility(View.GONE);
            lrFilterApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Returns the current selection as a string in the "selected_filters" extra.
                    setResult(RESULT_OK, new Intent().putExtra("selected_filters", selectedFilters.toString()));
                    finish();
                }
            });
            lrFilterClear.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Clearing returns an empty selection rather than editing selectedFilters.
                    setResult(RESULT_OK, new Intent().putExtra("selected_filters", "{}"));
                    finish();
                }
            });
            // Fills the selected list from the incoming selection before any reply arrives.
            setSelectedValues();
            // The filter request carries no selection, so the offered filters reflect only the
            // base query.
            JSONObject jsonObject = getProductPayload(filters, new JSONObject(), 0, 0);
            SocketAsyncInterfaceUtils.init(this, this, "solr:filters:get", "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProductCount() {
        // Sends the merged selection; the reply is read only for its "count".
        SocketAsyncInterfaceUtils.init(this, this, "solr:products:by:filters", "", false, false, "", getProductPayload(filters, selectedFilters, 0, 0), null);
        new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
    }

    /**
     * Switches the listed attribute to the one at position and reloads its values from filterList;
     * both lists are refreshed so the name highlight moves too.
     */
    private void setFilterValues(int position) {
        try {
            currentName = filterNames.get(position);
            filterValues.clear();
            JSONArray values = filterList.getJSONObject(position).getJSONArray("values");
            for (int i = 0; i < values.length(); i++)
                filterValues.add(values.getString(i));
            recyclerViewFilterName.getAdapter().notifyDataSetChanged();
            recyclerViewFilterValue.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds selectedValues by flattening every array in attributes, e.g.
     * {"Color":["Red"],"Size":["M","L"]} gives Red, M, L in key iteration order. "attributes"
     * stays in selectedFilters only while non-empty, so an empty object is never sent, and the
     * value list is refreshed so its highlights follow.
     */
    private void setSelectedValues() {
        try {
            selectedValues.clear();
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                JSONArray values = attributes.getJSONArray(keys.next());
                for (int i = 0; i < values.length(); i++)
                    selectedValues.add(values.getString(i));
            }
            if (attributes.length() > 0)
                selectedFilters.put("attributes", attributes);
            else
                selectedFilters.remove("attributes");
            llSelectedFilter.setVisibility(selectedValues.isEmpty() ? View.GONE : View.VISIBLE);
            recyclerViewSelectedFilters.getAdapter().notifyDataSetChanged();
            recyclerViewFilterValue.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds value under name if absent, or removes it if present. E.g. with
     * {"Color":["Red","Blue"]}, toggling Blue leaves ["Red"]; toggling Red next empties the array,
     * so the key is removed. The selected list and the product count are then refreshed.
     */
    private void toggleValue(String name, String value) {
        try {
            JSONArray values = attributes.optJSONArray(name) != null ? attributes.getJSONArray(name) : new JSONArray();
            JSONArray newValues = new JSONArray();
            boolean isSelected = false;
            for (int i = 0; i < values.length(); i++) {
                if (values.getString(i).equals(value))
                    isSelected = true;
                else
                    newValues.put(values.getString(i));
            }
            if (!isSelected)
                newValues.put(value);
            // Dropping empty arrays keeps attributes with no chosen values out of the selection.
            if (newValues.length() > 0)
                attributes.put(name, newValues);
            else
                attributes.remove(name);
            setSelectedValues();
            getProductCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the attribute holding value by searching each array's JSON text for the quoted value;
     * returns the first matching key in iteration order, or "" when none matches.
     */
    private String findName(String value) {
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (attributes.optJSONArray(key).toString().contains("\"" + value + "\""))
                return key;
        }
        return "";
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String eventName, String eventKey, boolean isProgress, boolean isDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failed replies are ignored, so the screen keeps its previous state.
                    if (!status)
                        return;
                    JSONObject jsonObject = new JSONObject(response);
                    // Two events are sent from here: the filter list, handled in this branch, and
                    // the product count, handled in the else branch.
                    if (eventName.equals("solr:filters:get")) {
                        filterList = jsonObject.getJSONArray("response");
                        filterNames.clear();
                        for (int i = 0; i < filterList.length(); i++)
                            filterNames.add(filterList.getJSONObject(i).getString("name"));
                        // The first attribute is shown by default when any exist.
                        if (filterNames.size() > 0)
                            setFilterValues(0);
                        int minPrice = jsonObject.getInt("minPrice"), maxPrice = jsonObject.getInt("maxPrice");
                        // The slider appears only when the range is non-empty; otherwise the price
                        // layout stays hidden.
                        if (maxPrice > minPrice) {
                            llFilterSalePriceLayout.setVisibility(View.VISIBLE);
                            priceRangeBar.setMax(maxPrice);
                            priceRangeBar.setMin(minPrice);
                            // Thumbs start at the stored selection or, when none is stored, at the
                            // ends of the full range.
                            priceRangeBar.getThumb(1).setValue(selectedFilters.optInt("maxPrice", maxPrice));
                            priceRangeBar.getThumb(0).setValue(selectedFilters.optInt("minPrice", minPrice));
                            // The listener is attached after the thumbs are set, so these initial
                            // values do not trigger it.
                            priceRangeBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                                @Override
                                public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                                    try {
                                        // Thumb 0 sets "minPrice" and the other thumb "maxPrice",
                                        // and the matching text field mirrors the value.
                                        selectedFilters.put(thumbIndex == 0 ? "minPrice" : "maxPrice", value);
                                        (thumbIndex == 0 ? etFilterMinPrice : etFilterMaxPrice).setText(String.valueOf(value));
                                        getProductCount();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Requests a count for the incoming selection so the apply label shows it
                        // at once.
                        getProductCount();
                    } else {
                        // Any other reply is the product count, shown in the apply button label.
                        tvFilterApply.setText(getString(R.string.label_filter_apply, jsonObject.getInt("count")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One adapter class serves all three lists: listType 0 is attribute names, 1 the values of
     * currentName, 2 the selected values.
     */
    private class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {
        private List<String> items;
        private int listType;

        FilterListAdapter(List<String> items, int listType) {
            this.items = items;
            this.listType = listType;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {
            final String item = items.get(position);
            holder.tvName.setText(item);
            // Names highlight when equal to currentName; selected values always highlight; a value
            // highlights when its owning attribute, found by findName, is currentName.
            boolean isSelected = listType == 0 ? item.equals(currentName) : listType == 2 || findName(item).equals(currentName);
            holder.cardView.setCardBackgroundColor(isSelected ? StoreSharedPreference.getInt("pref_color_accent_string", ThemeUtils.getActionBarColor(FilterBaseActivity.this)) : Color.WHITE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a name switches attributes; tapping a value toggles it under
                    // currentName; tapping a selected value toggles it under its owner, which
                    // removes it.
                    if (listType == 0)
                        setFilterValues(position);
                    else
                        toggleValue(listType == 1 ? currentName : findName(item), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            CardView cardView;

            FilterViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_variant_name);
                cardView = itemView.findViewById(R.id.card_variant_list);
            }
        }
    }
}
