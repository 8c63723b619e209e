/*
 * SQLite store for wishlist products. Each product is saved as Gson JSON alongside its product id
 * and variant id, which serve as lookup columns. addData appends a row and getData parses the rows
 * back in insertion order. getAvailability tests by product id and deleteData removes rows by
 * variant id.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ixteza.library.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public class WishListDataBase extends SQLiteOpenHelper {

    private static final String TABLE = "wishlist";

    public WishListDataBase(Context context) {
        super(context, "wishlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique column, so the same product or variant can appear in several
        // rows.
        db.execSQL("CREATE TABLE " + TABLE + " (product_id TEXT, variant_id TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addData(ProductDTO product) {
        ContentValues values = new ContentValues();
        values.put("product_id", product.get_id());
        values.put("variant_id", product.getmProductVariantId());
        values.put("data", new Gson().toJson(product));
        // Plain insert: saving the same product twice stores two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<ProductDTO> getData() {
        List<ProductDTO> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM " + TABLE + " ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            // Each row is rebuilt from its stored JSON, so only what Gson serialised at save time
            // comes back.
            list.add(new Gson().fromJson(cursor.getString(0), ProductDTO.class));
        }
        cursor.close();
        return list;
    }

    /**
     * Matches on product_id, so a saved row for any variant of the product counts as present.
     */
    public boolean getAvailability(String productId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE product_id = ?", new String[]{productId});
        boolean available = cursor.getCount() > 0;
        cursor.close();
        return available;
    }

    public void deleteData(String variantId) {
        // Removes every row with this variant id, repeats included.
        getWritableDatabase().delete(TABLE, "variant_id = ?", new String[]{variantId});
    }
}
