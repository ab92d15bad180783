/*
 * Lets a tester ask the ad SDK whether an ad should be shown under given conditions. onCreate
 * binds the input fields, button, result text and progress bar, then init fills the two id fields
 * from manifest metadata and moves focus to the level field. Each button press runs validate,
 * which reads every field, clears old errors and stops at the first invalid value. Otherwise it
 * passes the values to NafCommonSdk.getAdStatus, whose listener writes the boolean result or the
 * failure message into the status text and stops the progress bar.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConditionType;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxAdConditionListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

public class AdStatusActivity extends FragmentActivity {
   private  int gameId;
   private int fromId;//包id
    /**
     * Filled by validate on each press; empty fields become 0 through validNull, and only values
     * that pass the checks reach getAdStatus.
     */
    private int lv;
    private int condition;
    private int stageId;
    private int gameStart;
    private int gameInterval;

    private TextInputEditText teGameId;
    private TextInputEditText teFromId;
    private TextInputEditText teLv;
    private TextInputEditText teCondition;
    private TextInputEditText teStageId;
    private TextInputEditText teGameStart;
    private TextInputEditText teGameInterval;
    private TextInputLayout tlGameId;
    private TextInputLayout tlFromId;
    private TextInputLayout tlLv;
    private TextInputLayout tlCondition;
    private TextInputLayout tlStageId;
    private TextInputLayout tlGameStart;
    private TextInputLayout tlGameInterval;
    private AppCompatButton btnStatus;
    private AppCompatTextView tvStatus;
    private ContentLoadingProgressBar progressBarStatus;
    private AdConditionType type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_status);
        tlGameId = findViewById(R.id.tl_gameId_status);
        tlFromId = findViewById(R.id.tl_fromId_status);
        tlLv = findViewById(R.id.tl_lv);
        tlCondition = findViewById(R.id.tl_condition);
        tlStageId = findViewById(R.id.tl_stageId);
        tlGameStart = findViewById(R.id.tl_game_start);
        tlGameInterval = findViewById(R.id.tl_game_interval);

        teGameId = findViewById(R.id.te_gameId_status);
        teFromId = findViewById(R.id.te_fromId_status);
        teLv = findViewById(R.id.te_lv);
        teCondition = findViewById(R.id.te_condition);
        teStageId = findViewById(R.id.te_stageId);
        teGameStart = findViewById(R.id.te_game_start);
        teGameInterval = findViewById(R.id.te_game_interval);

        btnStatus = findViewById(R.id.btn_status);
        tvStatus = findViewById(R.id.tv_status);
        progressBarStatus = findViewById(R.id.pb_status);

        // Every tap validates the current text again, so edits made after an earlier query take
        // effect on the next press.
        btnStatus.setOnClickListener(v->{
            validate();
        });
        init();
    }

    private void init() {
        // The bar starts static; validate makes it indeterminate only while a query is pending.
        progressBarStatus.setIndeterminate(false);
        // The game and package ids come from ManifestUtil.getMetaInt under the keys "ks_game_id"
        // and "ks_package_id" and are shown as text. The fields are then disabled, so validate
        // reads these values back rather than user input.
        teGameId.setText(String.valueOf(ManifestUtil.getMetaInt(AdStatusActivity.this, "ks_game_id")));
        teFromId.setText(String.valueOf(ManifestUtil.getMetaInt(AdStatusActivity.this, "ks_package_id")));
        teGameId.setEnabled(false);
        teFromId.setEnabled(false);
        //强制键盘，让第一个输入框获取焦点
        tlLv.getEditText().setFocusable(true);
        tlLv.getEditText().setFocusableInTouchMode(true);
        tlLv.getEditText().requestFocus();

    }

    private void showError(TextInputLayout textInputLayout, String s) {
        // A null layout is ignored, so neither error text nor focus changes.
        if (textInputLayout == null) {
            return;
        }
        // The error text is set first; focus moves to the field only when the layout wraps an edit
        // text.
        textInputLayout.setError(s);
        if (textInputLayout.getEditText()!=null){
            //让出错的输入框获取焦点
            textInputLayout.getEditText().setFocusable(true);
            textInputLayout.getEditText().setFocusableInTouchMode(true);
            textInputLayout.getEditText().requestFocus();
        }
    }
    /**
     * Returns 0 for empty input, otherwise the trimmed text as an int. Text that is not an int,
     * such as "12a", gives -1, which the checks in validate() show as the field's error.
     */
    private int validNull(TextInputEditText textInput) {
        if (TextUtils.isEmpty(textInput.getText())) {
            return 0; //空值默认为0
        }
        try {
            // A typed negative number such as "-3" parses normally and is returned as is; validate
            // rejects it with the same below-zero checks that catch the -1 from unparsable text.
            return Integer.parseInt(textInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private AdConditionType getAdConditionType(int condition) {
        AdConditionType adConditionType;
        // Maps 0 to 5, in order, to the six AdConditionType values, and throws for any other
        // value. validate rejects conditions outside 0 to 5 before this is reached.
        switch (condition) {
            case 0:
                adConditionType = AdConditionType.NON;
                break;
            case 1:
                adConditionType = AdConditionType.GAME_START;
                break;
            case 2:
                adConditionType = AdConditionType.MISSION_COMPLETED;
                break;
            case 3:
                adConditionType = AdConditionType.MISSION_FAILED;
                break;
            case 4:
                adConditionType = AdConditionType.AFTER_LOGIN;
                break;
            case 5:
                adConditionType = AdConditionType.NO_ACTION;
                break;
            default:
                throw new RuntimeException("value is not valid");
        }
        return adConditionType;
    }

    private void validate() {

        // These two fields hold the manifest ids written by init and cannot be edited. Unlike the
        // other fields they are parsed directly, not through validNull.
        gameId = Integer.parseInt(teGameId.getText().toString().trim());
        fromId = Integer.parseInt(teFromId.getText().toString().trim());
        lv = validNull(teLv);
        stageId = validNull(teStageId);
        gameStart = validNull(teGameStart);
        gameInterval = validNull(teGameInterval);
        condition = validNull(teCondition);

        // Clears the error on every checked field first, so only the current failure, if any,
        // stays visible.
        for (TextInputLayout layout : new TextInputLayout[]{tlCondition, tlLv, tlStageId, tlGameStart, tlGameInterval}) {
            layout.setError(null);
        }
        // Checks run in a fixed order and return at the first failure, so one error is shown per
        // press. For example, a condition of "7" gives 7, fails here, and no SDK call is made; an
        // empty condition gives 0 and maps to NON.
        if (condition < 0 || condition > 5) {
            showError(tlCondition, "只能为0-5的数字");
            return;
        }
        if (lv<0){
            showError(tlLv,"数值错误");
            return;
            }
        if (stageId<0){
            showError(tlStageId,"数值错误");
            return;
        }

        if (gameStart<0){
            showError(tlGameStart,"数值错误");
            return;
        }

        if (gameInterval<0){
            showError(tlGameInterval,"数值错误");
            return;
        }

        // The bar spins until one of the listener callbacks stops it.
        progressBarStatus.setIndeterminate(true);
        NafCommonSdk.getInstance().getAdStatus(lv, getAdConditionType(condition), stageId, gameStart, gameInterval, new QxAdConditionListener() {
            @Override
            public void onFinish(boolean isShow) {
                tvStatus.setText(String.valueOf(isShow));
                progressBarStatus.setIndeterminate(false);
            }

            @Override
            public void onFailed(String msg) {
                tvStatus.setText(msg);
                progressBarStatus.setIndeterminate(false);
            }
        });

    }
    public static void launch(Context context){
        context.startActivity(new Intent(context,AdStatusActivity.class));
    }

}
