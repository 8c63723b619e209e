/*
 * Hosts the cart fragment as the whole content of the screen.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixteza.fragment.CartFragment;

public class CartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CartFragment()).commit();
        }
    }
}
