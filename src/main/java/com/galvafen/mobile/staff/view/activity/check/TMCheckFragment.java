/*
 * Shows one employee's month of attendance as a table whose rows scroll sideways together with a
 * header. onCreateView reads the server address and the company and employee IDs from the
 * "staff_infos" preferences, binds the views, and starts TMCheckTask. The task posts those IDs to
 * the month check action off the main thread. onPostExecute parses "resultSet" with Gson into
 * month records, initDatas flattens them into one list of day rows, and TMCheckAdapter draws each
 * row. The preference fields must be filled before the task starts, since doInBackground reads
 * them.
 */
package com.galvafen.mobile.staff.view.activity.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.EmployeeDutyOneMonthVO;
import com.galvafen.mobile.staff.entity.EmployeeOneDayDutyInfoVO;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：月考勤詳情
 */
public class TMCheckFragment extends BaseFragment {

    private TextView titleText;
    private View backView;
    private HVListView mListView;
    private ProgressBar progressBar;

    /**
     * Filled once in onCreateView; when a key is missing the defaults are "" and 0, and 0 is then
     * sent to the server as the string "0".
     */
    private SharedPreferences sp = null;
    private String url_ip = "";
    private Long companyID = 0L;
    private Long employeeID = 0L;

    /**
     * Stays null until a non-empty result arrives, so no adapter is set when nothing was found.
     */
    private TMCheckAdapter adapter = null;

    public TMCheckFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is not attached here (false), because the fragment framework adds the
        // returned view to the container itself.
        View layout = inflater.inflate(R.layout.staff_check_month_view, container, false);

        // Must run before setListener, because setListener starts the task and its doInBackground
        // reads url_ip, companyID and employeeID.
        sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
        url_ip = sp.getString("url", "");
        companyID = sp.getLong("companyID", 0L);
        employeeID = sp.getLong("employeeID", 0L);

        findViewById(layout);
        setListener();
        return layout;
    }

    /**
     * Binds views from the inflated layout rather than the activity, and must run before
     * setListener, which uses titleText and backView.
     */
    private void findViewById(View layout) {
        titleText = (TextView) layout.findViewById(R.id.staff_check_month_title);
        backView = layout.findViewById(R.id.staff_check_month_back_view);
        mListView = (HVListView) layout.findViewById(android.R.id.list);

        // Hands the header layout to the list; getView later aligns each row with
        // mListView.getHeadScrollX().
        mListView.mListHead = (LinearLayout) layout.findViewById(R.id.staff_month_item_this_scroll);
        progressBar = (ProgressBar) layout.findViewById(R.id.staff_check_month_progress);
        // The bar stays visible until onPostExecute hides it, which happens whether the request
        // succeeds, fails or throws a JSONException.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        // The same string resource is used as this fragment's tag in onResume.
        titleText.setText(getString(R.string.check_tm_fg));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than only this fragment.
                getActivity().finish();
            }
        });

        // A fresh task is needed on each onCreateView, because an AsyncTask instance can be
        // executed only once.
        TMCheckTask task = new TMCheckTask();
        task.execute();
    }

    /**
     * 初始化数据
     *
     * @param datas
     */
    private void initDatas(List<EmployeeDutyOneMonthVO> datas) {
        // Each month record holds up to thirty-one day slots; they are flattened here into one row
        // per non-null day.
        List<EmployeeOneDayDutyInfoVO> lsOneDays = new ArrayList<EmployeeOneDayDutyInfoVO>();
        // With a null or empty list, only a toast is shown and the list keeps whatever adapter it
        // had.
        if (null == datas || datas.size() == 0) {
            Toast.makeText(getActivity(), "对不起,暂未查询到您的考勤信息!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Rows follow record order, then day one to thirty-one inside each record, with null
            // days skipped. For example, a record with days 1 to 30 set and a second with only day
            // 31 set give 31 rows.
            for (EmployeeDutyOneMonthVO monthVO : datas) {
                if (null != monthVO.getOne()) { lsOneDays.add(monthVO.getOne()); }
                if (null != monthVO.getTwo()) { lsOneDays.add(monthVO.getTwo()); }
                if (null != monthVO.getThree()) { lsOneDays.add(monthVO.getThree()); }
                if (null != monthVO.getFour()) { lsOneDays.add(monthVO.getFour()); }
                if (null != monthVO.getFive()) { lsOneDays.add(monthVO.getFive()); }
                if (null != monthVO.getSix()) { lsOneDays.add(monthVO.getSix()); }
                if (null != monthVO.getSeven()) { lsOneDays.add(monthVO.getSeven());}
                if (null != monthVO.getEight()) { lsOneDays.add(monthVO.getEight()); }
                if (null != monthVO.getNine()) { lsOneDays.add(monthVO.getNine()); }
                if (null != monthVO.getTen()) { lsOneDays.add(monthVO.getTen()); }
                if (null != monthVO.getEleven()) { lsOneDays.add(monthVO.getEleven()); }
                if (null != monthVO.getTwelveen()) { lsOneDays.add(monthVO.getTwelveen()); }
                if (null != monthVO.getThirteen()) { lsOneDays.add(monthVO.getThirteen()); }
                if (null != monthVO.getFourteen()) { lsOneDays.add(monthVO.getFourteen()); }
                if (null != monthVO.getFifteen()) { lsOneDays.add(monthVO.getFifteen()); }
                if (null != monthVO.getSixteen()) { lsOneDays.add(monthVO.getSixteen()); }
                if (null != monthVO.getSeventeen()) { lsOneDays.add(monthVO.getSeventeen()); }
                if (null != monthVO.getEighteen()) { lsOneDays.add(monthVO.getEighteen()); }
                if (null != monthVO.getNineteen()) { lsOneDays.add(monthVO.getNineteen()); }
                if (null != monthVO.getTwenty()) { lsOneDays.add(monthVO.getTwenty()); }
                if (null != monthVO.getTwentyOne()) { lsOneDays.add(monthVO.getTwentyOne()); }
                if (null != monthVO.getTwentyTwo()) { lsOneDays.add(monthVO.getTwentyTwo()); }
                if (null != monthVO.getTwentyThree()) { lsOneDays.add(monthVO.getTwentyThree()); }
                if (null != monthVO.getTwentyFour()) { lsOneDays.add(monthVO.getTwentyFour()); }
                if (null != monthVO.getTwentyFive()) { lsOneDays.add(monthVO.getTwentyFive()); }
                if (null != monthVO.getTwentySix()) { lsOneDays.add(monthVO.getTwentySix()); }
                if (null != monthVO.getTwentySeven()) { lsOneDays.add(monthVO.getTwentySeven()); }
                if (null != monthVO.getTwentyEight()) { lsOneDays.add(monthVO.getTwentyEight()); }
                if (null != monthVO.getTwentyNine()) { lsOneDays.add(monthVO.getTwentyNine()); }
                if (null != monthVO.getThirty()) { lsOneDays.add(monthVO.getThirty()); }
                if (null != monthVO.getThirtyOne()) { lsOneDays.add(monthVO.getThirtyOne()); }
            }

            // A new adapter replaces any earlier one, so the rows are rebuilt from this result
            // alone.
            adapter = new TMCheckAdapter(lsOneDays);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes it writes its tag into a static field on CheckActivity,
        // so the last resumed fragment wins.
        CheckActivity.curFragmentTag = getString(R.string.check_tm_fg);
    }

    /**
     * Inner class, so it uses the fragment's getActivity for inflation and mListView for the
     * header scroll position.
     */
    class TMCheckAdapter extends BaseAdapter {

        /**
         * Holds the caller's list by reference; initDatas builds a new list for every result.
         */
        List<EmployeeOneDayDutyInfoVO> datas;

        public TMCheckAdapter(List<EmployeeOneDayDutyInfoVO> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated only when there is no recycled view; its TextViews are cached
            // in the tag so recycled rows skip the lookups.
            if (view == null) {
                vh = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.staff_check_month_item, null);
                vh.dateText = (TextView) view.findViewById(R.id.staff_check_month_date);
                vh.dutyClassText = (TextView) view.findViewById(R.id.staff_check_month_duty_class);
                vh.upTimeText = (TextView) view.findViewById(R.id.staff_check_month_up_time);
                vh.upCheckText = (TextView) view.findViewById(R.id.staff_check_month_up_check_time);
                vh.upLateText = (TextView) view.findViewById(R.id.staff_check_month_up_late_time);
                vh.downTimeText = (TextView) view.findViewById(R.id.staff_check_month_down_time);
                vh.downCheckText = (TextView) view.findViewById(R.id.staff_check_month_down_check_time);
                vh.downEarlyText = (TextView) view.findViewById(R.id.staff_check_month_down_early_time);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // initDatas never adds null days, but a null entry would leave the recycled row
            // showing its previous contents.
            EmployeeOneDayDutyInfoVO dayDutyInfo = datas.get(position);
            if (dayDutyInfo != null) {
                // Flags 1, 2 and 3 set their own colour for the class name, any other value the
                // plain one, as rows are recycled. Flag 3 also appends a suffix to the name.
                if (dayDutyInfo.getAbsentFlag() == 1) {
                    vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
                    vh.dutyClassText.setTextColor(Color.parseColor("#7EC62B"));
                } else if (dayDutyInfo.getAbsentFlag() == 2) {
                    vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
                    vh.dutyClassText.setTextColor(Color.parseColor("#0000FF"));
                } else if (dayDutyInfo.getAbsentFlag() == 3) {
                    vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName() + "/旷工");
                    vh.dutyClassText.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
                    vh.dutyClassText.setTextColor(Color.parseColor("#333333"));
                }
                vh.dateText.setText(dayDutyInfo.getDutyDate());
                vh.upTimeText.setText(dayDutyInfo.getUpTime());
                vh.upCheckText.setText(dayDutyInfo.getDutyUpTime());
                vh.downCheckText.setText(dayDutyInfo.getDutyDownTime());
                // An empty late time is shown as is. Otherwise a minutes suffix is appended, so
                // "5" becomes "5分钟". A null value is not equal to "" and takes the else branch.
                if ("".equalsIgnoreCase(dayDutyInfo.getLateTime())) {
                    vh.upLateText.setText(dayDutyInfo.getLateTime());
                } else {
                    vh.upLateText.setText(dayDutyInfo.getLateTime() + "分钟");
                }
                vh.downTimeText.setText(dayDutyInfo.getDownTime());
                if ("".equalsIgnoreCase(dayDutyInfo.getLateTime())) {
                    vh.upLateText.setText(dayDutyInfo.getLateTime());
                } else {
                    vh.upLateText.setText(dayDutyInfo.getLateTime() + "分钟");
                    vh.upLateText.setTextColor(Color.parseColor("#FF0000"));
                }
                // Same rule for leaving early: an empty value shows nothing, and any other value
                // gets the minutes suffix and red text.
                if ("".equalsIgnoreCase(dayDutyInfo.getEarlyTime())) {
                    vh.downEarlyText.setText(dayDutyInfo.getEarlyTime());
                } else {
                    vh.downEarlyText.setText(dayDutyInfo.getEarlyTime() + "分钟");
                    vh.downEarlyText.setTextColor(Color.parseColor("#FF0000"));
                }
                // 签到时间颜色
                if (dayDutyInfo.getUpFlag()) {
                    vh.upCheckText.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    vh.upCheckText.setTextColor(Color.parseColor("#333333"));
                }
                // 签退时间颜色
                if (dayDutyInfo.getDownFlag()) {
                    vh.downCheckText.setTextColor(Color.parseColor("#0000FF"));
                } else {
                    vh.downCheckText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // 行内滚动区域与表头保持同步
            View child = ((ViewGroup) view).getChildAt(1);
            // Applies to recycled rows as well. The row root must be a ViewGroup whose second
            // child is the scrolling part. For example, if the header is scrolled 120 pixels, a
            // row still at 0 is moved to 120.
            int head = mListView.getHeadScrollX();
            if (child.getScrollX() != head) {
                child.scrollTo(mListView.getHeadScrollX(), 0);
            }
            return view;
        }
    }

    /**
     * Caches one row's TextViews in the row's tag, matching the ids found in getView.
     */
    private class ViewHolder {
        TextView dateText;
        TextView dutyClassText;
        TextView upTimeText;
        TextView upCheckText;
        TextView upLateText;
        TextView downTimeText;
        TextView downCheckText;
        TextView downEarlyText;
    }

    /**
     * The request runs off the main thread. Parsing and all UI updates happen in onPostExecute,
     * which uses getActivity, so it does nothing once the fragment is no longer attached.
     */
    class TMCheckTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject result) {
            // The screen was left before the answer came; there is nothing left to show it in.
            if (getActivity() == null) {
                return;
            }
            // A null result from the upload helper is reported with the generic exception string.
            if (result == null) {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.exception),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // An errorCode of 0 means success; any other code shows the server's errorMsg.
                    // A missing key throws JSONException, which is only logged, so no toast
                    // appears.
                    if (0 == result.getInt("errorCode")) {
                        String json = result.getString("resultSet");
                        List<EmployeeDutyOneMonthVO> datas = new ArrayList<EmployeeDutyOneMonthVO>();
                        // A missing resultSet, or the literal text "null", leaves datas empty, so
                        // initDatas shows the "nothing found" toast.
                        if (null != json && !"null".equalsIgnoreCase(json)) {
                            Type listType = new TypeToken<LinkedList<EmployeeDutyOneMonthVO>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Gson needs the TypeToken to know the element type; the LinkedList is
                            // then copied into the ArrayList that initDatas takes.
                            LinkedList<EmployeeDutyOneMonthVO> lsDayDutyInfos = gson.fromJson(json, listType);
                            for (Iterator<EmployeeDutyOneMonthVO> iterator = lsDayDutyInfos.iterator(); iterator.hasNext(); ) {
                                EmployeeDutyOneMonthVO dayDutyInfo = iterator.next();
                                datas.add(dayDutyInfo);
                            }
                        }
                        initDatas(datas);
                    } else {
                        Toast.makeText(getActivity(),
                                result.getString("errorMsg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path that gets past the detached check, including the JSONException
            // case, so the bar never stays spinning while the fragment is attached.
            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Form fields for the request. The IDs come from preferences, and searchType is always
            // sent as "2".
            Map<String, String> data = new HashMap<String, String>();
            data.clear();
            data.put("companyID", String.valueOf(companyID));
            data.put("employeeID", String.valueOf(employeeID));
            data.put("searchType", "2");
            // The action path is appended to the stored server address as is.
            String path = url_ip + "/searchMonthCheckInfo_Manager.action?";
            // Runs on the background thread; whatever it returns, null included, is handed to
            // onPostExecute on the main thread.
            JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
            return jsonObject;
        }

    }
}
