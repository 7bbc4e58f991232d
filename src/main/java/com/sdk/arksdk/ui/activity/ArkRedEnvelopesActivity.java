/*
 * Drives the in-game red-envelope screen, in which a player claims task rewards into a balance and
 * withdraws that balance to a bound Alipay account. On start it fetches role info, which sets the
 * name, balance, roleId, whether Alipay is bound and the withdrawal levels. It then fetches the
 * gift list for that roleId and recomputes whether the withdraw button is enabled. Row buttons
 * claim a gift, or first bind a role when roleId is empty, and each success rewrites the balance
 * text and rechecks the button. Withdrawing requires a bound Alipay account and goes through a
 * dialog where the player picks a level. The bind, rule and Alipay dialogs are views inside the
 * layout that are shown and hidden by visibility, while the cash dialog is a real Dialog.
 */
package com.sdk.arksdk.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sdk.arksdk.adapter.CaseLevelAdapter;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.listener.OnGiftClickListener;
import com.sdk.arksdk.listener.ResultListener;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.manager.RedEnvelopeManager;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the activity's own views, dispatched by view id; gift row buttons get their
 * own listeners in GiftAdapter.
 */
public class ArkRedEnvelopesActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView nameText;
    private TextView levelText;
    private View ruleLayout;
    private View aliLayout;
    private TextView moneyTotalText;
    private TextView moneyText;
    private View withdrawButton;
    private ListView listView;
    private ScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private View bindCancelButton;
    private View bindSureButton;
    private View bindDialog;
    private View ruleDialog;
    private View qqLayout;
    private TextView ruleText;
    private TextView bindContentText;
    private View aliDialog;
    private View footerLayout;
    private EditText accountEdit;
    private EditText nameEdit;
    private View submitButton;
    private GiftAdapter adapter;

    /**
     * The adapter keeps this same list instance, so loadGiftList refills it in place rather than
     * replacing the field.
     */
    private List<ArkRedGiftListEntity.GiftEntity> giftList = new ArrayList<>();

    /**
     * An empty roleId means no role is bound yet; it switches gift buttons to the bind-role flow
     * and feeds the withdraw-button check.
     */
    private String roleId = "";
    private String roleName = "";
    /**
     * True when the server returned both an Alipay account and name; it is derived from
     * aliLayout's visibility in loadRoleInfo and set directly after bindAlipay succeeds.
     */
    private boolean bound = false;

    /**
     * The {QQ} placeholder is replaced with the stored support QQ in loadRoleInfo before the text
     * is shown.
     */
    private String ruleContent = "1.达成任务条件后，请通过用户中心-提现，进行兑换。兑换前需要将游戏账号绑定本人手机号。申请兑换后，请联系客服QQ进行用户相关信息确认，否则提现金额无法发放。\n2.一个手机号、一个支付宝只能绑定一个游戏账号。一个账号每个阶段任务，只能完成一次。\n" +
            "3.如遇问题，请联系客服QQ进行咨询。QQ：{QQ}\n" +
            "4.本活动最终解释权，由本游戏公司所有";

    @Override
    protected int getRootView() {
        // Layout and view ids are looked up by resource name at runtime through ResourceUtils, not
        // through R constants.
        return ResourceUtils.getLayoutId(this,"ark_activity_red_envelopes");
    }

    @Override
    protected void initView() {
        backView = findViewById(ResourceUtils.getViewId(this,"ark_iv_back"));
        nameText = findViewById(ResourceUtils.getViewId(this,"ark_name"));
        levelText = findViewById(ResourceUtils.getViewId(this,"ark_level"));
        ruleLayout = findViewById(ResourceUtils.getViewId(this,"ark_ll_rule"));
        aliLayout = findViewById(ResourceUtils.getViewId(this,"ark_ll_ali"));
        moneyTotalText = findViewById(ResourceUtils.getViewId(this,"ark_tv_money_total"));
        moneyText = findViewById(ResourceUtils.getViewId(this,"ark_tv_money_k"));
        withdrawButton = findViewById(ResourceUtils.getViewId(this,"ark_btn_tixian"));
        // Starts disabled; only refreshWithdrawButton enables it, once a balance is known.
        withdrawButton.setEnabled(false);
        listView = findViewById(ResourceUtils.getViewId(this,"ark_list"));
        scrollView = findViewById(ResourceUtils.getViewId(this,"ark_scrollview"));
        refreshLayout = findViewById(ResourceUtils.getViewId(this,"ark_swipe"));

        bindContentText = findViewById(ResourceUtils.getViewId(this,"ark_tv_bind_content"));
        bindDialog = findViewById(ResourceUtils.getViewId(this,"ark_rl_dialog"));
        bindCancelButton = findViewById(ResourceUtils.getViewId(this,"ark_btn_bind_cancel"));
        bindSureButton = findViewById(ResourceUtils.getViewId(this,"ark_btn_bind_sure"));
        // All three overlay dialogs start hidden; onClick and onBackPressed toggle them.
        bindDialog.setVisibility(View.GONE);

        ruleDialog = findViewById(ResourceUtils.getViewId(this,"ark_rl_dialog_rule"));
        ruleText = findViewById(ResourceUtils.getViewId(this,"ark_tv_rule"));
        qqLayout = findViewById(ResourceUtils.getViewId(this,"ark_llq"));
        ruleDialog.setVisibility(View.GONE);

        aliDialog = findViewById(ResourceUtils.getViewId(this,"ark_rl_dialog_ali"));
        footerLayout = findViewById(ResourceUtils.getViewId(this,"ark_llf"));
        accountEdit = findViewById(ResourceUtils.getViewId(this,"ark_edit_alr_acc"));
        nameEdit = findViewById(ResourceUtils.getViewId(this,"ark_edit_ali_name"));
        submitButton = findViewById(ResourceUtils.getViewId(this,"ark_btn_sub"));
        aliDialog.setVisibility(View.GONE);
        // The "bind Alipay" entry stays hidden until role info shows that binding is missing.
        aliLayout.setVisibility(View.GONE);

        ArkSdkManager.getInstance().showBanner(this, findViewById(ResourceUtils.getViewId(this,"ark_iv_bg")));
        loadRoleInfo();
    }

    /**
     * Sets up the rule text and adapter before the request, so that loadGiftList's
     * notifyDataSetChanged always has an adapter to notify.
     */
    private void loadRoleInfo(){
        ruleText.setText(ruleContent.replace("{QQ}",UserInfo.getQq()));
        adapter = new GiftAdapter(this, giftList);
        listView.setAdapter(adapter);
        RedEnvelopeManager.getInstance().fetchRoleInfo(new ResultListener<ArkRedRoleInfoEntity>() {
            @Override
            public void onSuccess(ArkRedRoleInfoEntity entity) {
                if(entity!=null){
                    nameText.setText(UserInfo.getNickname());
                    levelText.setText(entity.getLevel()+"级"+"    "+entity.getRole_name());
                    moneyText.setText(entity.getGift_money());
                    // Shows the bind prompt when either Alipay field is empty or contains the
                    // marker text 未知; for example, an empty ali_acc makes it visible, which in
                    // turn makes bound false.
                    aliLayout.setVisibility(TextUtils.isEmpty(entity.getAli_acc()) || TextUtils.isEmpty(entity.getAli_name()) || entity.getAli_acc().contains("未知") || entity.getAli_name().contains("未知") ? View.VISIBLE : View.GONE);
                    // Must run after the previous line, because bound is read from the visibility
                    // just set.
                    bound = aliLayout.getVisibility()==View.GONE;
                    bindContentText.setText(Html.fromHtml("是否确定绑定当前角色：<font color='#D4341F'>"+entity.getRole_name()
                            +"</font>，绑定后将不可更改"));
                    roleName = entity.getRole_name();
                    // An empty or marker role id becomes "", so the gift buttons offer role
                    // binding instead of claiming.
                    roleId = TextUtils.isEmpty(entity.getRole_id()) || entity.getRole_id().contains("未知") ?"":entity.getRole_id();
                    // transLevels must be set before any withdraw click; with a null or empty list
                    // the withdraw button does nothing.
                    transLevels = entity.getTrans_level();
                    // The gift list is requested only here and on refresh, after roleId is known,
                    // because the request carries roleId.
                    loadGiftList();
                    refreshWithdrawButton();
                }
            }

            // Errors are ignored, so the screen keeps its empty texts and the withdraw button
            // stays disabled.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    protected void bindEvenListener() {
        backView.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        ruleDialog.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        aliDialog.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Pull-to-refresh reloads only the gifts and total; the balance and binding state come
        // from role info and are not refetched.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGiftList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(backView.getId()==id){
            finish();
        }else if(ruleLayout.getId()==id){
            ruleDialog.setVisibility(View.VISIBLE);
        }else if(ruleDialog.getId()==id){
            ruleDialog.setVisibility(View.GONE);
        }else if(aliLayout.getId()==id){
            aliDialog.setVisibility(View.VISIBLE);
        }else if(aliDialog.getId()==id){
            listView.setFocusable(false);
            aliDialog.setVisibility(View.GONE);
        }else if(submitButton.getId()==id){
            String account = accountEdit.getText().toString().trim();
            String realName = nameEdit.getText().toString().trim();
            // Account is checked before name, so only one toast appears per tap.
            if(StringUtils.isEmpty(account)){
                Toast.makeText(this, "请输入正确的支付宝账号", Toast.LENGTH_SHORT).show();
            }else if(StringUtils.isEmpty(realName)){
                Toast.makeText(this, "请输入真实的姓名", Toast.LENGTH_SHORT).show();
            }else {
                // On success both the overlay and the bind entry are hidden, so the prompt cannot
                // reappear until the activity reloads.
                RedEnvelopeManager.getInstance().bindAlipay(account, realName, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        aliDialog.setVisibility(View.GONE);
                        aliLayout.setVisibility(View.GONE);
                        bound = true;
                        refreshWithdrawButton();
                    }
                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        }else if(withdrawButton.getId()==id){
            // Without a bound Alipay account, a withdraw tap opens the bind overlay instead of the
            // cash dialog.
            if(!bound){
                Toast.makeText(this, "请绑定支付宝账号",Toast.LENGTH_SHORT).show();
                aliDialog.setVisibility(View.VISIBLE);
            }else{
                // The balance is taken from the displayed text, which role info, role binding and
                // gift claims all overwrite.
                String money = moneyText.getText().toString().trim();
                if(transLevels!=null && transLevels.size()>0){
                    showCashDialog(money);
                }
            }
        }
    }

    /**
     * Blocks a second withdraw request while one is pending; both callbacks reset it, so a failure
     * allows a retry.
     */
    private boolean submitting = false;
    private void submitWithdraw(String money){
        if(!submitting){
            submitting = true;
            // money here is the chosen level as a string, such as "10", not the full balance.
            RedEnvelopeManager.getInstance().withdraw(roleId, roleName, money, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    submitting = false;
                    Toast.makeText(mContext,"提现申请提交成功",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onError(ApiException e) {
                    submitting = false;
                }
            });
        }
    }

    /**
     * Set to null by the dismiss listener, so every opening builds a fresh dialog; transLevels
     * holds the amounts offered in its grid.
     */
    private Dialog cashDialog;
    private List<Integer> transLevels;
    private void showCashDialog(String money){
        // If a dialog is already showing, the call does nothing, so repeated taps cannot stack
        // dialogs.
        if(cashDialog == null || !cashDialog.isShowing()){
            cashDialog = new Dialog(this, ResourceUtils.getStyleId(this, "ark_cash_dialog"));
            View contentView = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId(this, "ark_dialog_cash"), null);
            TextView qqText = contentView.findViewById(ResourceUtils.getViewId(this, "ark_tv_tishi"));
            qqText.setText("提示：申请提现之后请与客服联系,客服QQ:"+UserInfo.getQq());
            contentView.findViewById(ResourceUtils.getViewId(this, "ark_iv_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cashDialog!=null && cashDialog.isShowing()){
                        cashDialog.dismiss();
                    }
                }
            });
            // A balance text that fails to parse leaves amount at 0, so every positive level is
            // reported as unaffordable.
            double temp = 0;
            try{
                temp = Double.parseDouble(money);
            }catch (NumberFormatException e){}
            final double amount = temp;
            GridView gridView = contentView.findViewById(ResourceUtils.getViewId(this,"ark_grid_view"));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The grid position indexes transLevels directly because the same list backs
                    // CaseLevelAdapter.
                    int level = transLevels.get(position);
                    // For example, with a balance of 12.5, tapping level 10 dismisses the dialog
                    // and submits "10", while tapping 20 shows the insufficient-balance toast.
                    if(amount < level){
                        Toast.makeText(ArkRedEnvelopesActivity.this,"非常抱歉，您的余额不足"+level+"元。要多多完成任务呦~",Toast.LENGTH_SHORT).show();
                    }else{
                        if(cashDialog!=null && cashDialog.isShowing()){
                            cashDialog.dismiss();
                        }
                        submitWithdraw(""+level);
                    }
                }
            });
            gridView.setAdapter(new CaseLevelAdapter(this, transLevels));
            cashDialog.setContentView(contentView);
            cashDialog.setCancelable(true);
            cashDialog.setCanceledOnTouchOutside(true);
            // Closing by the X, by an item pick, by back or by an outside touch all end here and
            // clear the field.
            cashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cashDialog = null;
                }
            });
            // Shows the dialog only while the activity is not finishing.
            if (!isFinishing()) {
                cashDialog.show();
                // The window size is set after show(), giving a fixed 270dp width with a height
                // that wraps the content.
                WindowManager.LayoutParams params = cashDialog.getWindow().getAttributes();
                params.width = SizeUtils.dp2px(270);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                cashDialog.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one overlay at a time, in the order bind, rule, Alipay; the activity only
        // handles back when none is visible.
        if(bindDialog.getVisibility()==View.VISIBLE){
            bindDialog.setVisibility(View.GONE);
        }else if(ruleDialog.getVisibility()==View.VISIBLE){
            ruleDialog.setVisibility(View.GONE);
        }else if(aliDialog.getVisibility()== View.VISIBLE){
            listView.setFocusable(false);
            aliDialog.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Uses the current roleId; the refresh spinner is stopped on both success and error so it
     * never stays spinning.
     */
    private void loadGiftList(){
        RedEnvelopeManager.getInstance().fetchGiftList(roleId, new ResultListener<ArkRedGiftListEntity>() {
            @Override
            public void onSuccess(ArkRedGiftListEntity entity) {
                refreshLayout.setRefreshing(false);
                if(entity!=null){
                    moneyTotalText.setText(entity.getTotal_money());
                    // Clears and refills in place because the adapter holds this same list object.
                    giftList.clear();
                    giftList.addAll(entity.getList());
                    adapter.notifyDataSetChanged();
                    // Jumps back to the top after each reload.
                    if(scrollView!=null){
                        scrollView.smoothScrollTo(0,0);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Leaves the button disabled only when there is neither a role nor a bound Alipay account;
     * otherwise it enables the button when the balance is at least 5.
     */
    private void refreshWithdrawButton(){
        if(TextUtils.isEmpty(roleId) && !bound){
            withdrawButton.setEnabled(false);
        }else{
            String money = moneyText.getText().toString().trim();
            // Computed with BigDecimal from the text; for example, "4.99" gives -0.01 (disabled)
            // and "5.00" gives 0 (enabled).
            double amount = new BigDecimal(money).subtract(new BigDecimal(5)).doubleValue();
            withdrawButton.setEnabled(amount >= 0);
        }
    }

    /**
     * Inner class that reads and writes the activity's roleId, roleName, moneyText and bind dialog
     * directly, so claims and bindings update the screen state.
     */
    class GiftAdapter extends BaseAdapter {

        private Context context;
        private List<ArkRedGiftListEntity.GiftEntity> gifts;
        private OnGiftClickListener callback;
        private ViewGroup parentView;
        public GiftAdapter(Context context , List<ArkRedGiftListEntity.GiftEntity> gifts){
            super();
            this.context = context;
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder through its tag and inflates a new row only when
            // convertView is null.
            GiftViewHolder holder = null;
            this.parentView = parent;
            final ArkRedGiftListEntity.GiftEntity gift = gifts.get(position);
            if(convertView==null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "ark_item_red_gift"), parent, false);
                holder = new GiftViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (GiftViewHolder) convertView.getTag();
            }

            // Every field is rewritten on each bind because recycled rows carry the previous row's
            // values.
            holder.moneyText.setText("￥"+gift.getMoney());
            holder.titleText.setText(gift.getTitle());
            updateStatusView(holder.actionButton, gift);

            // Hides the divider on the last row; giftList is the same list as gifts.
            holder.divider.setVisibility(position >= giftList.size()-1 ? View.GONE : View.VISIBLE);

            final GiftViewHolder viewHolder = holder;
            // A new listener is set on each bind so that it captures this row's gift and holder.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status 2 (claimable) reacts; taps on other statuses do nothing.
                    if(gift.getStatus() == 2){
                        //可领取
                        if(TextUtils.isEmpty(roleId)){
                            //弹出dialog让其确认是否绑定角色，
                            bindDialog.setVisibility(View.VISIBLE);
                            // Both bind buttons are rewired on every claimable tap, so the latest
                            // tap's handlers are the ones used.
                            bindCancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bindDialog.setVisibility(View.GONE);
                                }
                            });
                            bindSureButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bindDialog.setVisibility(View.GONE);
                                    RedEnvelopeManager.getInstance().bindRole(new ResultListener<ArkRedBindRoleEntity>() {
                                        @Override
                                        public void onSuccess(ArkRedBindRoleEntity entity) {
                                            Toast.makeText(context,"角色绑定成功",Toast.LENGTH_SHORT).show();
                                            // Binding stores the role and the new balance but does
                                            // not claim the gift; a second tap now takes the claim
                                            // path because roleId is set.
                                            roleId = entity.getRole_id();
                                            roleName = entity.getRole_name();
                                            moneyText.setText(entity.getMoney());
                                            refreshWithdrawButton();
                                        }

                                        @Override
                                        public void onError(ApiException e) {

                                        }
                                    });
                                }
                            });
                        }else{
                            //领取
                            RedEnvelopeManager.getInstance().claimGift(roleId, gift.getId(), new ResultListener<ArkRedBindRoleEntity>() {
                                @Override
                                public void onSuccess(ArkRedBindRoleEntity entity) {
                                    Toast.makeText(context,"奖励领取成功，恭喜您！",Toast.LENGTH_SHORT).show();
                                    moneyText.setText(entity.getMoney());
                                    // Marks the gift as claimed locally and restyles only this
                                    // row, without refetching the list.
                                    gift.setStatus(3);
                                    updateStatusView(viewHolder.actionButton, gift);
                                    refreshWithdrawButton();
                                }

                                @Override
                                public void onError(ApiException e) {

                                }
                            });
                        }
                    }
                }
            });

            // Recorded so that findViewByPosition can match visible rows back to data positions.
            holder.position = position;

            return convertView;
        }

        /**
         * Stores the listener that GiftViewHolder.onClick forwards row positions to.
         */
        public void setCallback(OnGiftClickListener callback) {
            this.callback = callback;
        }

        /**
         * Searches only the visible children of the last parent passed to getView, and returns
         * null when the row is off screen.
         */
        public View findViewByPosition(int position){
            View view = null;
            int childCount = parentView.getChildCount();
            for(int i=0;i<childCount;i++){
                view = parentView.getChildAt(i);
                if(position == ((GiftViewHolder)view.getTag()).position){
                    return view;
                }
            }
            return null;
        }

        // status: 1 not completed, 2 claimable, 3 claimed
        public void updateStatusView(TextView textButton, ArkRedGiftListEntity.GiftEntity item){
            switch (item.getStatus()){
                case 1:
                    textButton.setText("未完成");
                    textButton.setBackgroundResource(ResourceUtils.getDrawableId(context,"ark_shape_red_wei_btn_bg"));
                    textButton.setTextColor(Color.parseColor("#a4a4a4"));
                    break;
                case 2:
                    textButton.setText("可领取");
                    textButton.setBackgroundResource(ResourceUtils.getDrawableId(context,"ark_shape_red_ke_btn_bg"));
                    textButton.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 3:
                    textButton.setText("已领取");
                    textButton.setBackgroundResource(ResourceUtils.getDrawableId(context,"ark_shape_red_yi_btn_bg"));
                    textButton.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }
        }

        /**
         * Caches a row's views and its data position; onClick forwards that position to the
         * adapter's callback when one is set.
         */
        public class GiftViewHolder implements View.OnClickListener{
            public TextView moneyText;
            public TextView titleText;
            public TextView actionButton;
            public View divider;
            public int position;

            GiftViewHolder(View convertView){
                moneyText = convertView.findViewById(ResourceUtils.getViewId(context , "ark_tv_price"));
                titleText = convertView.findViewById(ResourceUtils.getViewId(context , "ark_tv_title"));
                actionButton = convertView.findViewById(ResourceUtils.getViewId(context , "ark_btn"));
                // The divider is found under the resource name "view" in the row layout.
                divider = convertView.findViewById(ResourceUtils.getViewId(context , "view"));
            }

            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.onGiftClick(position);
                }
            }
        }
    }
}
