/*
 * Shows a dialog with two hour-and-minute wheel pairs that let the user pick a start time and an
 * end time within one day. Times come in and go out as seconds since midnight. The dialog reads
 * the time and day arguments, splits each time into hour and minute to preset the wheels, and the
 * wheel listeners then keep the four selection fields current. The OK and Cancel callbacks receive
 * the fragment itself, so a caller reads `getStartTime`, `getEndTime` and `getWeek` from inside
 * the callback.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class SelectTimeDialog extends DialogFragment {
    /**
     * Initial times in seconds since midnight, as passed to `newInstance`. The wheels never write
     * back here; the current choice lives in the hour and minute fields below.
     */
    private int startTime;
    private int endTime;
    /**
     * Day number: 1 to 7 selects a label from Monday to Sunday. Any other value leaves the
     * layout's own text in place.
     */
    private int week;
    private boolean autoDismiss;
    private String title;

    private TextView tv_week;
    private WheelView wv_start_hour;
    private WheelView wv_end_hour;
    private WheelView wv_start_minute;
    private WheelView wv_end_minute;

    /**
     * Live wheel selection, written by the item listeners and read by the time getters. Until
     * `onCreateDialog` runs these stay 0, so the getters return 0.
     */
    private int startHour = 0;
    private int endHour = 0;

    private int startMinute = 0;
    private int endMinute = 0;


    private DialogSingleButtonCallBack onPositiveCallback;
    private DialogSingleButtonCallBack onNegativeCallback;

    /**
     * Packs every setting into the arguments bundle, so the values reach `onCreateDialog` through
     * `getArguments`.
     */
    public static SelectTimeDialog newInstance(String title, int startTime, int endTime, int week, boolean autoDismiss) {
        SelectTimeDialog f = new SelectTimeDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("autoDismiss", autoDismiss);
        args.putInt("startTime", startTime);
        args.putInt("endTime", endTime);
        args.putInt("week", week);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        // Falls back to true only when the key is absent; `newInstance` always stores it.
        autoDismiss = arguments.getBoolean("autoDismiss", true);
        startTime = arguments.getInt("startTime");
        endTime = arguments.getInt("endTime");
        week = arguments.getInt("week");
        // A null or empty title is replaced by a fixed default title.
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_time, null);
        initView(view);
        Dialog dialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .customView(view, false)
                .positiveText("确定")
                .onPositive((dialog1, which) -> {
                    if (onPositiveCallback != null) {
                        onPositiveCallback.onSingleButtonCallBack(SelectTimeDialog.this);
                    }
                })
                .negativeText("取消")
                .onNegative((dialog12, which) -> {
                    if (onNegativeCallback != null) {
                        onNegativeCallback.onSingleButtonCallBack(SelectTimeDialog.this);
                    }
                })
                .autoDismiss(autoDismiss)
                .build();
        return dialog;
    }

    public int getWeek() {
        return week;
    }

    private void initView(View view) {
        List<String> list = Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日");
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        // Converts the 1-based day to a list index. For example, 7 gives index 6, the last
        // (Sunday) entry, while 0 gives -1 and fails the range check.
        int index = week - 1;
        if (index >= 0 && index < list.size()) {
            tv_week.setText(list.get(index));
        }
        initWheelView(view, startTime, endTime);
    }

    private void initWheelView(View view, int startTime, int endTime) {
        // Seconds are converted to minutes, then split into hour and minute of the hour. For
        // example, 30600 gives 510 minutes, which is hour 8 and minute 30.
        int minute = startTime / 60;
        startHour = minute / 60;
        // Only the hour is clamped. For example, 86400 gives 1440 minutes, so the hour becomes 24,
        // is clamped to 23, and the minute is 0.
        if (startHour > 23) {
            startHour = 23;
        }
        startMinute = minute % 60;
        minute = endTime / 60;
        endHour = minute / 60;
        if (endHour > 23) {
            endHour = 23;
        }
        endMinute = minute % 60;

        wv_start_hour = (WheelView) view.findViewById(R.id.wv_start_hour);
        // The adapter starts at 0, so a wheel index equals the value it shows. This is why the
        // hour can be passed straight to `setCurrentItem` and the listener index stored as the
        // hour.
        wv_start_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wv_start_hour.setCurrentItem(startHour);
        wv_start_hour.setLabel("时");
        wv_start_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startHour = index;
            }
        });
        commonWheelViewSetting(wv_start_hour);

        wv_start_minute = (WheelView) view.findViewById(R.id.wv_start_minute);
        wv_start_minute.setAdapter(new NumericWheelAdapter(0, 59));
        wv_start_minute.setCurrentItem(startMinute);
        wv_start_minute.setLabel("分");
        wv_start_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = index;
            }
        });
        commonWheelViewSetting(wv_start_minute);

        wv_end_hour = (WheelView) view.findViewById(R.id.wv_end_hour);
        wv_end_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wv_end_hour.setCurrentItem(endHour);
        wv_end_hour.setLabel("时");
        wv_end_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = index;
            }
        });
        commonWheelViewSetting(wv_end_hour);

        wv_end_minute = (WheelView) view.findViewById(R.id.wv_end_minute);
        wv_end_minute.setAdapter(new NumericWheelAdapter(0, 59));
        wv_end_minute.setCurrentItem(endMinute);
        wv_end_minute.setLabel("分");
        wv_end_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = index;
            }
        });
        commonWheelViewSetting(wv_end_minute);
    }

    private void commonWheelViewSetting(WheelView wheelView) {
        // `getDeclaredField` searches only the runtime class itself, so if the view is a subclass
        // of `WheelView` the lookup fails and falls into the catch.
        Class<? extends WheelView> aClass = wheelView.getClass();
        try {
            // the library offers no setter for the number of visible rows
            Field itemsVisible = aClass.getDeclaredField("itemsVisible");
            itemsVisible.setAccessible(true);
            // Shows 9 rows. If the reflection fails, the trace is printed and the wheel keeps its
            // default row count, while text size and gravity are still applied below.
            itemsVisible.set(wheelView, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wheelView.setTextSize(16);
        wheelView.setGravity(Gravity.CENTER);
    }


    /**
     * Stored only in a field, not in the arguments bundle. Returns this so it can be chained with
     * `onNegative` and `show`.
     */
    public SelectTimeDialog onPositive(@NonNull DialogSingleButtonCallBack callBack) {
        onPositiveCallback = callBack;
        return this;
    }

    public SelectTimeDialog onNegative(@NonNull DialogSingleButtonCallBack callBack) {
        onNegativeCallback = callBack;
        return this;
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public SelectTimeDialog show(FragmentManager manager) {
        super.show(manager, SelectTimeDialog.class.getSimpleName());
        return this;
    }

    public int getStartTime() {
        // Rebuilds seconds since midnight from the current selection. For example, hour 8 and
        // minute 30 give (480 + 30) * 60 = 30600, which matches the input format.
        return (startHour * 60 + startMinute) * 60;
    }

    public int getEndTime() {
        return (endHour * 60 + endMinute) * 60;
    }
}
