/*
 * Shows the permission request screen: onCreate inflates its layout, finds the next and skip
 * buttons, root layout, two labels and image, and passes them with MainActivity.class to the base
 * class's initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteza.library.PermissionGetBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PermissionGetActivity extends PermissionGetBaseActivity {

    /**
     * Unlike the other screens, these view fields are declared here rather than inherited, with
     * package-private access.
     */
    LayoutRipple lrNext, lrSkip;
    RelativeLayout rlPermissionMain;
    TextView tvPermissionNext, tvPermissionLabel;
    ImageView imgPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_permission_get);
            setIDs();
            initializeView(lrNext, lrSkip, rlPermissionMain, tvPermissionNext, tvPermissionLabel, imgPermission, MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        lrNext = findViewById(R.id.lr_permission_next);
        lrSkip = findViewById(R.id.lr_permission_skip);
        rlPermissionMain = findViewById(R.id.rl_permission_main);
        tvPermissionNext = findViewById(R.id.tv_permission_next);
        tvPermissionLabel = findViewById(R.id.tv_permission_label);
        imgPermission = findViewById(R.id.img_permission);
    }
}
