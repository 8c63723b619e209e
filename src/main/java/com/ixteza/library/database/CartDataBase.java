/*
 * Local SQLite store for the shopping cart, holding one row per cart line keyed by id. Each row
 * keeps the product's item id, name, variant, image, prices, quantity and a raw response string.
 * addData inserts or replaces a line, the single-column update methods edit it in place, and
 * getData rebuilds ProductDTO objects in row order. addData, deleteData and clearTables each
 * change the number of rows and then rewrite the saved count through saveCount. The update methods
 * leave the count alone.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.StoreSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class CartDataBase extends SQLiteOpenHelper {

    private static final String TABLE = "cart";

    public CartDataBase(Context context) {
        super(context, "cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, item_id TEXT, name TEXT, variant TEXT, image TEXT, sale_price REAL, list_price REAL, qty INTEGER, response TEXT)");
    }

    /**
     * Any version change drops the table, so cart lines do not survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Shared columns for insert and update. id and item_id are left out, so updateData cannot
     * change a line's key or item id.
     */
    private ContentValues values(ProductDTO product) {
        ContentValues values = new ContentValues();
        values.put("name", product.getmProductName());
        values.put("variant", product.getmProductVariant());
        values.put("image", product.getmProductImageUrl());
        values.put("sale_price", product.getmProductSalePrice());
        values.put("list_price", product.getmProductListPrice());
        values.put("qty", product.getmProductCartQTY());
        values.put("response", product.getmProductResponseString());
        return values;
    }

    public void addData(ProductDTO product) {
        ContentValues values = values(product);
        values.put("id", product.get_id());
        values.put("item_id", product.getmProductItemId());
        // CONFLICT_REPLACE deletes the row with the same id and inserts a new one. Re-adding a
        // product therefore replaces its line and gets a new rowid, placing it after the others,
        // rather than making a duplicate.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        saveCount();
    }

    public void updateData(ProductDTO product) {
        // If no row has this id, nothing changes and nothing is inserted.
        getWritableDatabase().update(TABLE, values(product), "id = ?", new String[]{product.get_id()});
    }

    public List<ProductDTO> getData() {
        List<ProductDTO> list = new ArrayList<>();
        // rowid order returns lines in the order they were inserted or last replaced.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, item_id, name, variant, image, sale_price, list_price, qty, response FROM " + TABLE + " ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            // Cursor indexes follow the SELECT column list, so the constructor arguments must keep
            // the same order.
            list.add(new ProductDTO(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getDouble(5), cursor.getDouble(6), cursor.getInt(7), cursor.getString(8)));
        }
        cursor.close();
        return list;
    }

    /**
     * Single-value lookup shared by the getters below. column and where are joined into the SQL
     * text and must be column names, while value is bound as a parameter. It returns null when no
     * row matches, and only the first row when item_id matches several.
     */
    private String getString(String column, String where, String value) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM " + TABLE + " WHERE " + where + " = ?", new String[]{value});
        String result = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return result;
    }

    public int getAvailableQty(String id) {
        String qty = getString("qty", "id", id);
        // A missing line gives 0; otherwise the stored qty comes back as text and is parsed, e.g.
        // 3 is read as "3" and returned as 3.
        return qty == null ? 0 : Integer.parseInt(qty);
    }

    public String getItemId(String id) {
        String itemId = getString("item_id", "id", id);
        // A missing line or null item_id becomes an empty string, so callers never get null here.
        return itemId == null ? "" : itemId;
    }

    public String getStringByItemId(String itemId) {
        // Unlike getItemId, this returns null when no line has this item id.
        return getString("response", "item_id", itemId);
    }

    public int checkTotalCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * The value is written as its String.valueOf text. SQLite's INTEGER affinity turns numeric
     * text back into a number for qty, e.g. 2 is written as "2" and stored as 2. Every row
     * matching the key is updated.
     */
    private void update(String column, Object value, String where, String key) {
        ContentValues values = new ContentValues();
        values.put(column, String.valueOf(value));
        getWritableDatabase().update(TABLE, values, where + " = ?", new String[]{key});
    }

    public void updateQty(String id, int qty) {
        update("qty", qty, "id", id);
    }

    public void updateItemId(String id, String itemId) {
        update("item_id", itemId, "id", id);
    }

    public void updatePreOrder(String itemId, String response) {
        // Updates the response on every line that shares this item id.
        update("response", response, "item_id", itemId);
    }

    public void deleteData(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
        saveCount();
    }

    public void clearTables() {
        getWritableDatabase().delete(TABLE, null, null);
        saveCount();
    }

    /** The toolbar's cart badge shows the number of lines in the local cart. */
    private void saveCount() {
        StoreSharedPreference.putInt("pref_cart_count", checkTotalCount());
    }
}
