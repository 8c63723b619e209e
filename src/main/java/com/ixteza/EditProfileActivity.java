/*
 * Builds the edit-profile form by inflating its layout, binding the first and last name inputs,
 * their TextInputLayouts and the save button into private fields, and passing them to the base
 * class's initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.ixteza.library.EditProfileBaseActivity;
import com.ixteza.library.views.LayoutRipple;

public class EditProfileActivity extends EditProfileBaseActivity {

    private TextInputLayout textInputFirstName, textInputLastName;
    private TextInputEditText etFirstName, etLastName;
    private LayoutRipple lrSave;
    private TextView tvSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_profile);
            // setIDs must follow setContentView, or every lookup returns null; any exception in
            // these steps is caught and printed.
            setIDs();
            initializeView(textInputFirstName, textInputLastName, etFirstName, etLastName, lrSave, tvSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        textInputFirstName = findViewById(R.id.text_input_edit_profile_first_name);
        textInputLastName = findViewById(R.id.text_input_edit_profile_last_name);
        etFirstName = findViewById(R.id.et_edit_profile_first_name);
        etLastName = findViewById(R.id.et_edit_profile_last_name);
        lrSave = findViewById(R.id.lr_edit_profile_save);
        tvSave = findViewById(R.id.tv_edit_profile_save);
    }
}
