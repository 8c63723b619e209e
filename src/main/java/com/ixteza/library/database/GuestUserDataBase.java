/*
 * Local SQLite store for guest checkout details, one row per user id with name, email, phone,
 * shipping and billing addresses and the store id. addData writes a full row and replaces any row
 * with the same id. addBillingAddress builds such a row from a billing address in JSON. getData
 * reads a row back by id and returns null when the id is unknown.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;

public class GuestUserDataBase extends SQLiteOpenHelper {

    private static final String TABLE = "guest_user";

    public GuestUserDataBase(Context context) {
        super(context, "guest_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, email TEXT, phone TEXT, shipping_address TEXT, billing_address TEXT, store_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop and recreate the table, discarding saved guest details.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addData(GuestUserDTO user) {
        ContentValues values = new ContentValues();
        values.put("id", user.getmUserId());
        values.put("name", user.getmUserName());
        values.put("email", user.getmUserEmail());
        values.put("phone", user.getmUserPhone());
        values.put("shipping_address", user.getmUserShippingAddress());
        values.put("billing_address", user.getmUserBillingAddress());
        values.put("store_id", user.getmStoreId());
        // Replace on conflict means saving again for the same id overwrites every column,
        // including ones passed as empty.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addBillingAddress(String userId, String storeId, String addressJson) {
        // The JSON must parse to an address object with a phone entry, since its fields are read
        // immediately below.
        CustomerDataPassDTO.CustomerAddress address = new Gson().fromJson(addressJson, CustomerDataPassDTO.CustomerAddress.class);
        // The name is first and last name joined by a space, e.g. "Jane" and "Doe" become "Jane
        // Doe". The shipping address is written as empty and the raw JSON is kept as the billing
        // address, so any earlier shipping address for this id is replaced.
        addData(new GuestUserDTO(userId, address.getmCustomerFirstName() + " " + address.getmCustomerLastName(), address.getmCustomerEmail(),
                address.getmCustomerAddressPhone().getmCustomerAddressNumber(), "", addressJson, storeId));
    }

    public GuestUserDTO getData(String id) {
        GuestUserDTO user = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, email, phone, shipping_address, billing_address, store_id FROM " + TABLE + " WHERE id = ?", new String[]{id});
        // id is the primary key, so at most one row can match.
        if (cursor.moveToFirst()) {
            user = new GuestUserDTO(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }
        cursor.close();
        return user;
    }
}
