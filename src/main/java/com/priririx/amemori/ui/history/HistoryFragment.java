/*
 * Lists the user's repair history grouped by creation day, newest day first, and lets the user
 * open finished items or delete others. initView asks the presenter for data; showSuccess rebuilds
 * three lists, where dataList holds the parsed records and keyList and valueList hold day labels
 * and per-day records at matching indexes, then binds a new HistoryAdapter to them. Taps from
 * HistoryChildAdapter arrive in onImgClick, which remembers the tapped id and its list so
 * deleteSuccess can remove that entry once the presenter confirms. Event bus messages trigger a
 * reload, an upload, or the removal of an item deleted elsewhere.
 */
package com.priririx.amemori.ui.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.base.BaseFragment;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.history.activity.HistoryRepairActivity;
import com.priririx.amemori.ui.history.adapter.HistoryAdapter;
import com.priririx.amemori.ui.history.adapter.HistoryChildAdapter;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;
import com.priririx.amemori.ui.history.contract.HistoryContract;
import com.priririx.amemori.ui.history.presenter.HistoryPresenter;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment<HistoryPresenter> implements HistoryContract.View, HistoryChildAdapter.OnItemImgClickListener {
    /**
     * Records whose timestamps parsed, with gmtCreate already rewritten to the day label; this is
     * the input to the grouping step.
     */
    private List<HistoryDataBean.RepairEntity> dataList = new ArrayList<>();
    /**
     * valueList.get(i) holds the records for the day label keyList.get(i); both are sorted in
     * setRecyclerData so the indexes stay paired.
     */
    private List<List<HistoryDataBean.RepairEntity>> valueList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    private TextView titleTxt;
    private TextView nomoreTitle;
    private RecyclerView historyRecyclerView;
    private ImageView backImg;
    private HistoryAdapter historyAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_history_layout;
    }

    @Override
    public View initView(View contentView, Bundle savedInstanceState) {
        titleTxt = contentView.findViewById(R.id.textTitle);
        nomoreTitle = contentView.findViewById(R.id.history_nomore_title);
        backImg = contentView.findViewById(R.id.back_img);
        titleTxt.setText(getResources().getText(R.string.fragment_history_title_string));
        backImg.setVisibility(View.GONE);
        historyRecyclerView = contentView.findViewById(R.id.history_recyclerview);
        // Results of this request arrive in showSuccess.
        getPresenter().getHistoryData(5000);
        return contentView;
    }

    @Override
    public void showSuccess(int code, String message, Object data) {
        // Clearing first keeps a repeated response from appending to the lists left by the
        // previous load.
        clearList();
        HistoryDataBean bean = ((HistoryDataBean) data);
        // A null record list shows the no-more label and binds an adapter over the empty lists.
        if (bean.getRecords() != null) {
            setRecyclerData(bean.getRecords());
            nomoreTitle.setVisibility(View.GONE);
        }else {
            nomoreTitle.setVisibility(View.VISIBLE);
        }
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new HistoryAdapter(getContext(), this, keyList, valueList);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onFailt(int code, String message) {

    }

    /**
     * Set on each tap and read once the presenter confirms the delete; a second tap before that
     * confirmation overwrites both.
     */
    private Long repairId;
    private List<HistoryDataBean.RepairEntity> deleteList;

    @Override
    public void deleteSuccess(int code, String message, Object data) {
        try {
            // Removes each entry in the tapped list whose id matches the remembered repairId,
            // refreshing the adapter after each removal; any exception is only logged.
            Iterator<HistoryDataBean.RepairEntity> iterator = deleteList.iterator();
            while (iterator.hasNext()) {
                HistoryDataBean.RepairEntity repairEntity = iterator.next();
                if (repairEntity.getId() == repairId) {
                    iterator.remove();
                    historyAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogUtil.i(this, e.toString());
        }
    }

    @Override
    public void onImgClick(int position, List<HistoryDataBean.RepairEntity> records) {
        HistoryDataBean.RepairEntity repairEntityBean = records.get(position);
        repairId = repairEntityBean.getId();
        deleteList = records;
        // Only process 100 opens the detail screen; -1, -2 and every other value lead to the same
        // delete dialog.
        if (repairEntityBean.getProcess() != 100) {
            switch (repairEntityBean.getProcess()) {
                case -1:
                    showDeleteDialog(repairEntityBean);
                    break;
                case -2:
                    showDeleteDialog(repairEntityBean);
                    break;
                default:
                    showDeleteDialog(repairEntityBean);
                    break;
            }
        } else {
            HistoryRepairActivity.startUI(getActivity(), repairEntityBean.getType(), repairEntityBean.getStyle(), repairEntityBean.getSessionId());
        }
    }

    private void showDeleteDialog(HistoryDataBean.RepairEntity repairEntityBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Process 0 to 99 uses the generic delete title; negative values and any value above 100
        // use the entity's own process text, so -1 shows getProcessStr().
        if (repairEntityBean.getProcess() != 100 && repairEntityBean.getProcess() >= 0) {
            builder.setTitle(R.string.fragment_history_delete_title_string);
        } else {
            builder.setTitle(repairEntityBean.getProcessStr());
        }
        builder.setMessage(getString(R.string.dialog_default_delete_content));
        builder.setNegativeButton(getString(R.string.dialog_default_delete_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.dialog_default_delete_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item stays on screen until deleteSuccess handles the presenter's reply.
                getPresenter().deleteHistoryItem(repairEntityBean.getId());
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        if (eventEntity.getCode() == EventBusKey.REQUEST_HISTORY) {
            try {
                getPresenter().getHistoryData(5000);
                // Reload and upload share one try block, so if the reload throws the upload does
                // not run, and the exception is dropped.
                getPresenter().UploadRepair(eventEntity.getExpress().toString());
            }catch (Exception e){
            }
            Log.d(TAG, "收到更新历史记录通知：" + eventEntity.getCode());
        } else if (eventEntity.getCode() == EventBusKey.Logout_data) {
            getPresenter().getHistoryData(5000);
            Log.d(TAG, "收到更新历史记录通知：" + eventEntity.getCode());
        } else if (eventEntity.getCode() == EventBusKey.REPAIR_DETAILS_DELETE) {
            // The id of an item deleted from the detail screen is read from preferences as text
            // and parsed as a long.
            String repairStr = SPfUtil.getInstance().getString("history_repair_id");
            boolean status = false;
            // The id is first looked for in the last tapped list; when it is not found there, or
            // nothing was tapped yet, the adapter removes it by id.
            if (deleteList != null && deleteList.size() != 0) {
                Iterator<HistoryDataBean.RepairEntity> iterator = deleteList.iterator();
                while (iterator.hasNext()) {
                    HistoryDataBean.RepairEntity repairEntity = iterator.next();
                    if (repairEntity.getId() == Long.parseLong(repairStr)) {
                        status = true;
                        iterator.remove();
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (!status) {
                historyAdapter.removeItem(Long.parseLong(repairStr));
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setRecyclerData(List<HistoryDataBean.RepairEntity> records) {
        for (int i = 0; i < records.size(); i++) {
            // Replaces the 'T' separator with a space so the yyyy-MM-dd HH:mm:ss pattern can parse
            // it; a record that fails to parse is printed and left out of dataList.
            String time = records.get(i).getGmtCreate().replace('T', ' ');
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(time);
                // gmtCreate is overwritten with the day-only label, so records from the same day
                // share one string and group together below.
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                String TimeStr = simpleDateFormat.format(date);
                records.get(i).setGmtCreate(TimeStr);
                dataList.add(records.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Groups by day label; for example, three records on two days give two keys, one of them
        // mapping to a two-item list.
        Map<String, List<HistoryDataBean.RepairEntity>> data = new HashMap<>();
        for (HistoryDataBean.RepairEntity dateBean : dataList) {
            if (data.containsKey(dateBean.getGmtCreate())) {
                data.get(dateBean.getGmtCreate()).add(dateBean);
            } else {
                List<HistoryDataBean.RepairEntity> tmpList = new ArrayList<>();
                tmpList.add(dateBean);
                data.put(dateBean.getGmtCreate(), tmpList);
            }
        }
        for (Map.Entry<String, List<HistoryDataBean.RepairEntity>> entry : data.entrySet()) {
            String key = entry.getKey();
            List<HistoryDataBean.RepairEntity> value = entry.getValue();
            keyList.add(key);
            valueList.add(value);
        }
        // HashMap order is unspecified, so keys are sorted newest day first: the comparator
        // returns 1 when o1 is earlier, placing it after o2.
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (stringToDate(o1).before(stringToDate(o2))) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Each group is ordered by its first record's label, which equals its key, so this sort
        // leaves valueList in the same order as keyList.
        Collections.sort(valueList, new Comparator<List<HistoryDataBean.RepairEntity>>() {
            @Override
            public int compare(List<HistoryDataBean.RepairEntity> o1, List<HistoryDataBean.RepairEntity> o2) {
                if (stringToDate(o1.get(0).getGmtCreate()).before(stringToDate(o2.get(0).getGmtCreate()))) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    private void clearList() {
        valueList.clear();
        keyList.clear();
        dataList.clear();
    }

    /**
     * Parses a day label back to a Date for the two sorts; with a ParsePosition, SimpleDateFormat
     * returns null instead of throwing when the text does not match.
     */
    private Date stringToDate(String dateString) {
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.parse(dateString, position);
    }
}
