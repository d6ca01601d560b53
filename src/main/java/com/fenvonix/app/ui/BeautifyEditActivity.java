/*
 * Edits either the shop name or the shop signature. The mode depends on whether the title extra
 * equals the shop-name string resource. The value is shown read-only until tapped, which swaps in
 * an edit box and the keyboard. Enter, or a touch on the activity itself, submits through
 * renameOpr, while Back collapses the edit box. renameOpr checks length and whether the text
 * changed, then sends one shop.modifyshopinfo request carrying both name and signature. On success
 * it stores the new value and closes, and closeOpration hands back the current name and signature
 * under result code BEAUTIFY_EDIT.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.utils.AppUtils;

/**
 * @brief 店铺装修界面
 */
public class BeautifyEditActivity extends StepActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in initData; the name and signature keys are reused for the result
     * intent built in closeOpration.
     */
    public final static String BEAUTIFY_EDITTITLE= "beautify_edittitle";
    public final static String BEAUTIFY_NAME = "beautify_name";
    public final static String BEAUTIFY_SIGNATURE = "beautify_signature";
    public final static String SHOP_ID = "shop_id";
    public final static String BEAUTIFY_CODE = "beautify_code";

    private String beautify_edittitle;
    private String beautify_name;
    private String beautify_signature;
    private String shop_id;
    /**
     * Set while a modify request is outstanding so that further submits send nothing; the return
     * listener clears it.
     */
    private boolean isRenameIng = false;

    /**
     * Used by closeOpration as the result code, not as a request code.
     */
    public final static int BEAUTIFY_EDIT = 80;

    private TextView title;
    private TextView btnBack;
    private TextView textview;
    private EditText edittext;
    private ImageView clear;

    @Override
    protected void createContent() {
        setContentView(R.layout.beautify_editlayout);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);
        textview = (TextView) findViewById(R.id.beautify_text);
        edittext = (EditText) findViewById(R.id.beautify_edittext);
        clear = (ImageView) findViewById(R.id.beautify_editclear);
    }

    @Override
    protected void initData() {
        // The data manager must be set here, before renameOpr registers its listeners on it and
        // fetches.
        setSceneDataManager(new SenceShopDataManager(getActivity()));
        beautify_edittitle = getIntent().getStringExtra(BEAUTIFY_EDITTITLE);
        beautify_name = getIntent().getStringExtra(BEAUTIFY_NAME);
        beautify_signature = getIntent().getStringExtra(BEAUTIFY_SIGNATURE);
        shop_id = getIntent().getStringExtra(SHOP_ID);

        title.setText(beautify_edittitle);
        // Any title other than the shop-name string puts the screen in signature mode. Both values
        // are kept because every request sends both fields.
        if(beautify_edittitle.equals(getString(R.string.deautify_edit_shopname))) {
            edittext.setText(beautify_name);
            textview.setText(beautify_name);
        } else {
            edittext.setText(beautify_signature);
            textview.setText(beautify_signature);
        }

        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean bResult = false;
                // Enter submits, and since renameOpr returns true the key is consumed. Back while
                // editing only collapses the edit box and returns false, so that key is not
                // consumed here.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    bResult = renameOpr();
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                        && edittext.getVisibility() == View.VISIBLE) {
                    edittext.setVisibility(View.INVISIBLE);
                    clear.setVisibility(View.INVISIBLE);
                    textview.setVisibility(View.VISIBLE);
                    AppUtils.hiddenInputMethod(getActivity(), edittext);
                }
                return bResult;
            }
        });
    }

    @Override
    protected void setListener() {
        textview.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Clicks on the edit box fall to the default branch of onClick and do nothing.
        edittext.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                closeOpration();
            }
            break;
            case R.id.beautify_text: {
                // Entering edit mode copies the displayed text into the box, puts the cursor at
                // its end, focuses it and opens the keyboard.
                textview.setVisibility(View.INVISIBLE);
                edittext.setVisibility(View.VISIBLE);
                clear.setVisibility(View.VISIBLE);
                edittext.setText(textview.getText().toString());
                edittext.setSelection(edittext.getText().toString().length());
                edittext.requestFocus();

                AppUtils.showInputMethod(getActivity(), edittext);
            }
            break;
            case R.id.beautify_editclear: {
                AppUtils.activeEditTextClearViewuList(edittext, clear, null);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void free() {
    }

    @Override
    public void closeOpration()
    {
        // Both values are returned whatever happened: they hold the intent extras unless a save
        // succeeded and overwrote one of them.
        Intent intent = new Intent();
        intent.putExtra(BEAUTIFY_NAME,beautify_name);
        intent.putExtra(BEAUTIFY_SIGNATURE,beautify_signature);
        setResult(BEAUTIFY_EDIT,intent);
        super.closeOpration();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Touches that reach the activity hide the keyboard and, while editing, also try to submit
        // the current text.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

        if (edittext.getVisibility() == View.VISIBLE) {
            renameOpr();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Always returns true. The checks run in order: too long, empty shop name, unchanged text, and
     * only then a request.
     */
    private boolean renameOpr() {
        // A shop name longer than 10 characters, or a signature longer than 50, is rejected. The
        // view collapses and the displayed text keeps the old value.
        if (beautify_edittitle.equals(getString(R.string.deautify_edit_shopname))
                && edittext.getText().toString().length() > 10
                || !beautify_edittitle.equals(getString(R.string.deautify_edit_shopname))
                && edittext.getText().toString().length() > 50)
        {
            // Because && binds tighter than ||, the test reads (name mode and over 10) or
            // (signature mode and over 50). An 11-character name fails, while a 50-character
            // signature passes. The same hint resource is shown in both modes.
            showHint(AlertManager.HintType.HT_FAILED, R.string.shop_shop_name_cannot_beyond_10);
            resetRenameViews();
        }
        else if (beautify_edittitle.equals(getString(R.string.deautify_edit_shopname))
                && edittext.getText().toString().length() ==0)
        {
            // Only an empty name is stopped here. An empty signature falls through to the change
            // check and can be submitted. The edit is dropped and the old text stays shown.
            edittext.setVisibility(View.INVISIBLE);
            AppUtils.hiddenInputMethod(getActivity(), textview);
            resetRenameViews();
        }
        //重命名功能没变化
        else if (edittext.getText().toString().equals(textview.getText().toString())) {
            // The displayed text still holds the last saved value, so an unchanged submit closes
            // the screen without sending a request.
            edittext.setVisibility(View.INVISIBLE);
            AppUtils.hiddenInputMethod(getActivity(), textview);
            resetRenameViews();
            closeOpration();
        }
        //若不在重命名中，则执行重命名
        else if (!isRenameIng) {
            isRenameIng = true;
            // The listeners on the data manager are replaced on each submit, so their callbacks
            // act on this submission's text and mode.
            getSceneDataManager().setOnRequsetReturnListener(new DataManager.OnRequsetReturnListener() {
                @Override
                public void onReturn() {
                    isRenameIng = false;
                    resetRenameViews();
                }
            });
            getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                @Override
                public void onSuccess() {
                    edittext.setVisibility(View.VISIBLE);
                    // The new text becomes the displayed text and is stored in the field for the
                    // current mode, so closeOpration returns it to the caller.
                    textview.setText(edittext.getText().toString());
                    if( beautify_edittitle.equals(getActivity().getString(R.string.deautify_edit_shopname)))
                    {
                        beautify_name = edittext.getText().toString();
                    }
                    else
                    {
                        beautify_signature = edittext.getText().toString();
                    }
                    resetRenameViews();
                    AppUtils.hiddenInputMethod(getActivity(), textview);
                    closeOpration();
                }
            });
            getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
                @Override
                public void onFail() {
                    // The message comes from the last response header kept by the data manager.
                    showHintString(AlertManager.HintType.HT_FAILED, getSceneDataManager().getmLastReturnHead().getDescription());
                    resetRenameViews();
                    AppUtils.hiddenInputMethod(getActivity(), textview);
                }
            });

            Bundle data = new Bundle();
            // The concatenation yields a String in every case, including the text null when no id
            // was passed.
            data.putString("shopId", "" + shop_id);
            // The edited field takes the new text and the other field keeps its stored value, so
            // one request carries both.
            if( beautify_edittitle.equals(getString(R.string.deautify_edit_shopname)))
            {
                data.putString("shopname", edittext.getText().toString());
                data.putString("shopdescription", beautify_signature);
            }
            else
            {
                data.putString("shopname", beautify_name);
                data.putString("shopdescription",  edittext.getText().toString());
            }
            getSceneDataManager().fetchData("shop.modifyshopinfo", data);

        }
        return true;

    }

    /**
     * 将编辑相关组件的显示状态还原
     */
    private void resetRenameViews() {
        edittext.setVisibility(View.INVISIBLE);
        clear.setVisibility(View.INVISIBLE);
        textview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen state, named by the current mode, each time the activity comes to the
        // foreground.
        traceState();
    }
    /**
     * 数据分析
     */
    private void traceState() {
        if( beautify_edittitle.equals(getString(R.string.deautify_edit_shopname)))
        {
            Analytics.trackState(getActivity().getString(R.string.data_analysis_butify_name), null);
        }
        else
        {
            Analytics.trackState(getActivity().getString(R.string.data_analysis_butify_sign), null);
        }
    }
}
