/*
 * Runs the feedback form: the player enters server and role names, picks a question type and a
 * time window, writes up to 200 characters of text, attaches up to six images and submits it all
 * through FeedbackProcess. picList drives the horizontal image strip. It holds picked photos (type
 * 1), followed by a trailing "+" placeholder (type 0) whenever fewer than six items are present.
 * Tapping the placeholder checks camera and storage permissions and then opens the Matisse picker.
 * The picked paths come back through onActivityResult and the handler into takeSuccess. Submission
 * replies reach the same handler, which closes the progress dialog and then shows a confirmation
 * dialog or a toast.
 */
package com.weldatra.paysdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.weldatra.paysdk.adapter.FeedbackAdapter;
import com.weldatra.paysdk.bean.CommonModel;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.http.process.FeedbackProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.GlideImageEngine;
import com.weldatra.paysdk.utils.ImageUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.utils.matisse.Matisse;
import com.weldatra.paysdk.utils.matisse.MimeType;
import com.weldatra.paysdk.utils.matisse.internal.entity.CaptureStrategy;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.datepicker.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements FeedbackAdapter.OnUpdateImageListChangedListener {

    /**
     * Log tag used for the submit-failure and background-load messages below.
     */
    private String TAG = "FeedbackActivity";
    private TextView choose_question_type, text_num_tv;
    private EditText content_et;
    private RecyclerView feed_back_rv;
    FeedbackAdapter adapter;
    /**
     * Each entry is either a picked photo (type 1, with image_url) or the "+" placeholder (type 0,
     * with a drawable res). A placeholder, when present, is always the last entry.
     */
    ArrayList<CommonModel> picList;//图片集合
    /**
     * Request code passed to the picker and matched in onActivityResult; 0x5c is 92.
     */
    public static final int FEEDBACK_UPLOAD_IMG_REQUEST_CODE = 0x5c;

    private View typeView;
    private TextView start_time_tv, end_time_tv;
    private TextView error_tv;
    private ScrollView feedkback_parent;
    /**
     * Shared "yyyy-MM-dd HH:mm" format, used both to fill the two time fields and to parse them
     * back in submit. The picker writes the same pattern, so the round trip parses.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //选择图片返回
                case 0x0b:
                    // The paths are kept in mPaths before being merged into picList.
                    mPaths = (List<String>) msg.obj;
                    takeSuccess(mPaths);
                    break;
                //提交成功
                case 130:
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // The page was left before the reply came: no dialog on a closed screen.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // The confirmation dialog's button closes the whole feedback page.
                    DialogUtil.confirmFeedback(FeedbackActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedbackActivity.this.finish();
                        }
                    });
                    break;
                //提交失败
                case 131:
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }

                    // msg.obj carries the failure text shown to the user; String.valueOf turns a
                    // null obj into "null" rather than throwing.
                    ToastUtil.show(FeedbackActivity.this, String.valueOf(msg.obj));
                    CTLog.i(TAG, "提交失败，稍后重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_feedback"));
        // The list and the progress dialog must exist before initView and the adapter use them.
        picList = new ArrayList<CommonModel>();
        progressDialog = new CustomDialog(this);
        initView();

        // Starts the strip with only the "+" placeholder, so the list is never empty when the tail
        // checks in addImg, takeSuccess and addPlaceHolderImg run.
        CommonModel commonModel = new CommonModel();
        commonModel.setType(0);
        commonModel.setRes(CTInflaterUtils.getDrawable(this, "add_img"));
        picList.add(commonModel);

        LinearLayoutManager wrapLinearLayoutManager = new LinearLayoutManager(this);
        wrapLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        feed_back_rv.setLayoutManager(wrapLinearLayoutManager);
        adapter = new FeedbackAdapter(this, picList);
        feed_back_rv.setAdapter(adapter);
        adapter.setOnUpdateImageListChangedListener(this);

        final View view = findViewById(getId("parent_ll"));
        // Re-checks the soft keyboard on every layout pass and pads the bottom of parent_ll by its
        // height, so the form is not hidden behind it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //这行代码用于判断键盘的显示与影藏
                Rect r = new Rect();
                FeedbackActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Keyboard height is the root view height minus the bottom of the visible frame.
                // For example, 2340 - 1500 = 840 px means the keyboard is up; a gap of 10 px or
                // less is treated as no keyboard and clears the padding.
                int softKeyHeight = FeedbackActivity.this.getWindow().getDecorView().getRootView().getHeight() - r.bottom;

                if (softKeyHeight > 10) {
                    // 键盘是显示的
                    view.setPadding(0, 0, 0, softKeyHeight);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    private void initView() {
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("feedback"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        findViewById(getId("back_3"));
        choose_question_type = findViewById(getId("question_tye_tv"));
        text_num_tv = findViewById(getId("text_num_tv"));
        start_time_tv = findViewById(getId("start_time_tv"));
        end_time_tv = findViewById(getId("end_time_tv"));
        content_et = findViewById(getId("content_et"));
        error_tv = findViewById(getId("error_tips_tv"));

        feed_back_rv = findViewById(getId("feed_back_rv"));

        typeView = findViewById(getId("type_ll"));
        // Wires the four type choices before setting tag 0. Tag 0 means no type chosen, and submit
        // rejects it.
        typeViewOnclick(typeView, choose_question_type);
        choose_question_type.setTag(0);

        // Defaults the window to the last 24 hours: the start is now minus one day and the end is
        // now, both in the "yyyy-MM-dd HH:mm" form that submit parses.
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.DAY_OF_WEEK, -1);//把日期往前移动一天
        dt = c.getTime();
        start_time_tv.setText(sdf.format(dt));
        end_time_tv.setText(sdf.format(new Date()));

        // This local ImageView shadows the field of the same name. Both the arrow icon and the
        // question-type text toggle the type panel open and closed.
        ImageView choose_question_type = findViewById(getId("choose_question_type"));
        this.choose_question_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeView.setVisibility(typeView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        choose_question_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeView.setVisibility(typeView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live count against the 200-character limit, e.g. 37 characters gives
                // "37/200".
                text_num_tv.setText(s.length() + "/200");

            }
        });

        start_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(FeedbackActivity.this, start_time_tv);
            }
        });
        end_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(FeedbackActivity.this, end_time_tv);
            }
        });
        findViewById(getId("submit_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        feedkback_parent = findViewById(getId("feedkback_parent"));
        // Loads the stored background URL into a SimpleTarget and sets it as the ScrollView
        // background, with game_bg shown until it arrives.
        Glide.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", FeedbackActivity.this)).centerCrop()
                .placeholder(getDrawable("game_bg"))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        CTLog.d(TAG, "Glide-onResourceReady: ");

                        feedkback_parent.setBackground(resource);
                    }
                });
    }

    private CustomDialog progressDialog;

    /**
     * Reads every field, validates them in a fixed order, builds the image string and hands
     * everything to FeedbackProcess. The result comes back to the handler as 130 or 131.
     */
    private void submit() {
        String server_name = ((EditText) findViewById(getId("server_name_et"))).getText().toString().trim();
        String role_name = ((EditText) findViewById(getId("role_name_et"))).getText().toString().trim();

        // The tag is always an Integer: 0 from initView, or 1 to 4 from typeViewOnclick.
        int type = (Integer) choose_question_type.getTag();

        String start_time = start_time_tv.getText().toString().trim();
        String end_time = end_time_tv.getText().toString().trim();

        String content = content_et.getText().toString().trim();
        String contact_phone = ((EditText) findViewById(getId("contact_phone_et"))).getText().toString().trim();
        String contact_qq = ((EditText) findViewById(getId("contact_qq_et"))).getText().toString().trim();

        // Checks run in order and stop at the first problem, writing its message to error_tv. The
        // phone number is not checked; the QQ contact is required.
        if (server_name.equals("")) {
            error_tv.setText(getString("input_gamesever"));

            return;
        } else if (role_name.equals("")) {
            error_tv.setText(getString("input_role_name"));
            return;
        } else if (type == 0) {
            error_tv.setText(getString("input_question_type"));
            return;
        } else if (type == 1 && picList.size() == 1 && picList.get(0).getType() == 0) {
            error_tv.setText(getString("need_img"));
            return;
        } else if (content.equals("")) {
            error_tv.setText(getString("input_feedback_content"));
            return;
        } else if (contact_qq.equals("")) {
            error_tv.setText(getString("intput_contact_qq"));
            return;
        }

        Date start = null;
        // The end time must not be earlier than the start time. If either text fails to parse, the
        // exception is only printed and submission carries on.
        try {
            start = sdf.parse(start_time);
            Date end = sdf.parse(end_time);
            if (start.getTime() > end.getTime()) {
                error_tv.setVisibility(View.VISIBLE);
                error_tv.setText(getString("time_invalid"));
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        error_tv.setText("");

        progressDialog.showDialog();
        FeedbackProcess process = new FeedbackProcess();
        // Images are sent only when the list holds more than the lone placeholder. The placeholder
        // (type 0) is skipped inside the loop.
        if (!(picList.size() == 1 && picList.get(0).getType() == 0)) {
            String img = "";
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).getType() == 1) {
                    // Each photo becomes a base64 data-URI followed by "|". Two photos give
                    // "data:image/jpg;base64,A|data:image/jpg;base64,B|", with a trailing
                    // separator.
                    img += ("data:image/jpg;base64," + ImageUtils.bitmapToString(picList.get(i).getImage_url())) + "|";
                }
            }
            process.setImg(img);
        }

        process.setServerName(server_name);
        process.setRoleName(role_name);
        // Sends the type as its number in text form, e.g. tag 2 becomes "2".
        process.setType(type + "");
        process.setStartTime(start_time);
        process.setEndTime(end_time);
        process.setContent(content);
        process.setPhone(contact_phone);

        process.setQq(contact_qq);
        process.post(handler);
    }

    /**
     * 点击添加图片
     */
    private void addImg() {
        //计算还可以选择的图片数量（最多6张，末尾的+号图不计入）
        int size = picList.get(picList.size() - 1).getType() == 0 ? 6 - (picList.size() - 1) : 6 - picList.size();
        takePhotoAndSelectPicture(this, size, FEEDBACK_UPLOAD_IMG_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Picked paths go through the handler so that takeSuccess
        // runs from handleMessage.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FEEDBACK_UPLOAD_IMG_REQUEST_CODE:
                    Message message = new Message();
                    message.obj = Matisse.obtainPathResult(data);
                    message.what = 11;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which is the camera permission in the request made by
        // onItemClick.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addImg();
        } else {
            ToastUtil.show(this, "缺少存储权限！");
        }
    }


    /**
     * 请求相册成功后
     *
     * @param paths
     */
    public void takeSuccess(List<String> paths) {

        // An empty pick changes nothing. Otherwise the placeholder is dropped, the photos are
        // appended, and the placeholder is re-added only if room is left.
        if (paths.size() > 0) {

            //判断上次是否为+号图，如果是，移除它
            if (picList.get(picList.size() - 1).getType() == 0) {
                picList.remove(picList.size() - 1);
            }
            List<CommonModel> commonModels = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                CommonModel commonModel = new CommonModel();
                commonModel.setType(1);
                commonModel.setImage_url(paths.get(i));
                commonModels.add(commonModel);
            }

            // For example, five photos plus the placeholder, and one more picked, gives six
            // photos. addPlaceHolderImg then adds no placeholder.
            picList.addAll(commonModels);
            addPlaceHolderImg();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 点击了图片，选择不同的position时的逻辑处理
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Only a tap on the "+" placeholder reacts; taps on photos do nothing here.
        if (picList.get(position).getType() == 0) {
            try {
                // The picker is opened right away only when both camera and storage are granted.
                // Otherwise both permissions are requested with code 1, and the answer arrives in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    addImg();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
                }
            } catch (Exception e) {
                // If the permission check throws, the code falls back to asking for both
                // permissions.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }

        }
    }

    /**
     * 删除图片后更新集合
     *
     * @param position
     */
    @Override
    public void updateImageList(int position) {
        // Called by the adapter when a photo is removed. Removing from a full list of six leaves
        // five photos, so the placeholder comes back.
        picList.remove(position);
        addPlaceHolderImg();
        adapter.notifyDataSetChanged();
    }

    /**
     * 往末尾添加占位图
     */
    private void addPlaceHolderImg() {
        //如果没有+图标，且满足条件，加上+图标
        if (picList.size() < 6 && picList.get(picList.size() - 1).getType() != 0) {
            CommonModel commonModel = new CommonModel();
            commonModel.setType(0);
            commonModel.setRes(CTInflaterUtils.getDrawable(this, "add_img"));
            picList.add(commonModel);
        }
    }

    /**
     * Last list of picked paths received by the handler.
     */
    private List<String> mPaths;

    /**
     * Opens the picker for images only, with numbered selection and an in-picker camera. Captures
     * are saved through the "<package>.fileprovider" authority, and at most number items can be
     * chosen. Thumbnails are scaled to 0.85 and loaded with Glide.
     */
    public static void takePhotoAndSelectPicture(Activity activity, int number, int request_code) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .theme(CTInflaterUtils.getIdByName(activity, "style", "CustomView"))
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getApplicationContext().getPackageName() + ".fileprovider"))
                .maxSelectable(number)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .forResult(request_code);
    }

    /**
     * Each of the four choices writes its label into the type field, tags it 1 to 4 (the value
     * sent as the type) and closes the panel.
     */
    private void typeViewOnclick(final View contentView, final TextView textView) {
        contentView.findViewById(getId("pay_question_tv")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(getString("pay_question"));
                        textView.setTag(1);
                        contentView.setVisibility(View.GONE);
                    }
                }
        );

        contentView.findViewById(getId("thing_lost_tv")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(getString("thing_lost"));
                        textView.setTag(2);
                        contentView.setVisibility(View.GONE);
                    }
                }
        );

        contentView.findViewById(getId("advice_tv")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(getString("advice"));
                        textView.setTag(3);
                        contentView.setVisibility(View.GONE);
                    }
                }
        );

        contentView.findViewById(getId("account_and_pwd_tv")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(getString("account_and_pwd"));
                        textView.setTag(4);
                        contentView.setVisibility(View.GONE);
                    }
                }
        );

    }

    /**
     * Opens a picker limited to the span from one year ago to now, starting at now. The chosen
     * "yyyy-MM-dd HH:mm" text replaces the clicked field, which submit later parses.
     */
    public void showDatePicker(Context context, final TextView textView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.YEAR, -1);//把日期往前移动一年
        dt = c.getTime();
        CustomDatePicker customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textView.setText(time);
            }
        }, sdf.format(dt), sdf.format(new Date())); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        customDatePicker.show(sdf.format(new Date())); // 初始化自定义选择器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if it is still showing when the page goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Converts dp to pixels by rounding to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
