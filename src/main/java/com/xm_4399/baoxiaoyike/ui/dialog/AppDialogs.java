/*
 * Builds and shows the app's modal dialogs: a homework praise card, a one-button tip, a confirm
 * prompt and a version-update notice. Each show method creates a new AlertDialog, shows it,
 * replaces the window content with its own layout, and wires buttons that dismiss it. All methods
 * store the dialog in one shared field, and click handlers read that field when clicked. So
 * handlers dismiss whichever dialog this instance showed most recently.
 */
package com.xm_4399.baoxiaoyike.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.HomeWorkGoodEntity;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.io.UnsupportedEncodingException;

public class AppDialogs {
    private AlertDialog dialog;
    private ImageView userAvatar;
    private TextView userName;
    private TextView messageText;
    private ImageView closeButton;
    private Button confirmButton;
    private Button cancelButton;


    public void showHomeWorkGood(Activity activity, HomeWorkGoodEntity entity) {
        dialog = new AlertDialog.Builder(activity).create();
        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown; content set afterwards replaces it, and the findViewById calls only find views in
        // that new layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_home_work_good_layout);
        userAvatar = window.findViewById(R.id.dialog_home_work_user_iv);
        userName = window.findViewById(R.id.dialog_home_work_user_name);
        messageText = window.findViewById(R.id.dialog_home_work_txt);
        // Avatar and name are forced visible, whatever their initial state in the layout.
        userAvatar.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        userName.setText(entity.getName());
        messageText.setText(entity.getContent());
        // The avatar goes through the shared image loader with the activity as context, so the
        // image can appear after the dialog is already on screen.
        ImageUtils.loadUserAvatar(activity,entity.getPic(),userAvatar);
        setupCloseButton(window);
    }

    /**
     * Declares a checked encoding exception that nothing here throws, so callers still have to
     * handle it. A null txt keeps the layout's default message. The cancel button of the shared
     * tip layout is left as the layout sets it.
     */
    public void showTip(Activity activity,String txt) throws UnsupportedEncodingException {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tip_layout);
        ImageView close=window.findViewById(R.id.dialog_tip_close);
        confirmButton=window.findViewById(R.id.dialog_tip_sure_btn);
        messageText=window.findViewById(R.id.dialog_tip_txt);
        if(txt!=null){
            messageText.setText(txt);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    
    public void showConfirm(Activity activity,String txt,String confirmText,final OnConfirmListener listener){
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tip_layout);
        ImageView close=window.findViewById(R.id.dialog_tip_close);
        cancelButton=window.findViewById(R.id.dialog_tip_cancle_btn);
        confirmButton=window.findViewById(R.id.dialog_tip_sure_btn);
        messageText=window.findViewById(R.id.dialog_tip_txt);
        // Only this method reveals the cancel button of the layout it shares with showTip.
        cancelButton.setVisibility(View.VISIBLE);
        if(txt!=null){
            messageText.setText(txt);
        }
        // confirmText relabels the confirm button rather than adding a heading; null keeps the layout's
        // label.
        if(confirmText!=null){
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it can still read the dialog's views. The
                // close icon, the cancel button and an outside touch dismiss without calling it.
                listener.onConfirm();
                dialog.dismiss();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    
    /**
     * Callback for the positive action of showConfirm and showVersionUpdate.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public void showVersionUpdate(Activity activity, final String versionName, String info, final OnConfirmListener listener) {
        System.out.println("-------------info="+info);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_version_update);
        ImageView close = window.findViewById(R.id.ver_close);
        TextView verTxt = window.findViewById(R.id.ver_txt);
        TextView verInfo = window.findViewById(R.id.ver_info);
        Button verBtn = window.findViewById(R.id.ver_btn);
        // Prefixes the version with V, so "2.1.0" is shown as "V2.1.0".
        verTxt.setText("V"+versionName);
        verInfo.setText(info);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        verBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the update button does nothing, and only the close icon
                // dismisses the dialog.
                if (listener != null) {
                    listener.onConfirm();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Looks up the homework layout's close icon id, so it only works after that layout has been
     * set on the window.
     */
    private void setupCloseButton(final Window window) {
        closeButton = window.findViewById(R.id.dialog_home_work_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
