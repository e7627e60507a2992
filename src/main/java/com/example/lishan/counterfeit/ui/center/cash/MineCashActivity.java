/*
 * Shows the user's deposit balance and lets them top it up or ask to withdraw it. requestData
 * fetches the balance, and requestSuccess writes it both to deposit_tv and to the deposit field.
 * An exit-cash response instead opens Dlg_ExitMoney with that stored balance, and the dialog's
 * choices come back through onItem. The amount comes from a preset view's tag or, in custom mode,
 * from the num field through its text watcher. Recharge sends that amount with the chosen pay_type
 * and refreshes the balance on success.
 */
package com.example.lishan.counterfeit.ui.center.cash;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.Deposit;
import com.example.lishan.counterfeit.bean.center.DepositRechargeBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_ExitMoney;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MineCashActivity extends BaseActRequest<Deposit> implements Dlg_ExitMoney.OnClick {

    private Dlg_ExitMoney exitMoneyDialog;
    private CheckBox zfbCb, wxCb;
    private List<RelativeLayout> containers;
    private List<TextView> lists;
    /**
     * Chosen top-up amount in yuan; 0 means nothing chosen, and the recharge click is refused.
     */
    private int price = 0;
    /**
     * 0 until a payment container is tapped; the zfb container sets 1 and the wx container sets 2.
     */
    private int pay_type = 0;
    /**
     * Last balance received from the server, passed to the exit dialog; it stays 0 until the first
     * balance response arrives.
     */
    private float deposit;
    /**
     * True only after the custom-amount field is tapped; preset clicks reset it so the watcher
     * stops writing price.
     */
    private boolean priceStatus = false;
    private TextView payTv, deposit_tv;
    private EditText num;

    @Override
    public int initLayoutId() {
        return R.layout.activity_mine_cash;
    }

    @Override
    public void initView() {
        setTitle1("我的押金");
        setOnClickListener(R.id.exit_cash_mine);

        zfbCb = findViewById(R.id.zfb_cb);
        wxCb = findViewById(R.id.wx_cb);
        payTv = findViewById(R.id.pay);
        deposit_tv = findViewById(R.id.deposit_tv);
        containers = new ArrayList<>();

        containers.add(getView(R.id.zfb_container));
        containers.add(getView(R.id.wx_container));

        setOnClickListener(R.id.Recharge_cash_mine);
        for (RelativeLayout layout : containers) {
            layout.setOnClickListener(this);
        }

        lists = new ArrayList<>();
        lists.add(getView(R.id.r_100));
        lists.add(getView(R.id.r_200));
        lists.add(getView(R.id.r_300));
        lists.add(getView(R.id.r_400));
        lists.add(getView(R.id.r_500));
        lists.add(getView(R.id.r_600));
        lists.add(getView(R.id.r_700));
        lists.add(getView(R.id.r_800));
        // The custom-amount field is kept out of lists, so change() never marks it selected.
        num = getViewAndClick(R.id.r_1000);
        for (TextView lis : lists) {
            lis.setOnClickListener(this);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {
        requestData();

        //监听输入框金额
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A preset click sets priceStatus to false before clearing num. For example,
                // tapping r_200 sets price to 200, then setText("") fires this watcher, and the
                // guard keeps price at 200 instead of 0.
                if (priceStatus) {
                    if (num.getText().toString().equals("")) {
                        price = 0;
                        payTv.setText("支付金额：" + price + "元");
                    } else {
                        price = Integer.valueOf(num.getText().toString());
                        payTv.setText("支付金额：" + price + "元");
                    }
                }
            }
        });

    }

    @Override
    public void requestData() {
        HttpUtil.userDeposit(GlobalUser.getInstance().getUserData().getToken()).
                subscribe(new ResultObservable(this));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The dialog is not shown here; it opens in requestSuccess when the response carries
            // the C.EXIT_CASH code.
            case R.id.exit_cash_mine:
                HttpUtil.exitCash(GlobalUser.getInstance().getUserData().getToken()).
                        subscribe(new ResultObservable(this, C.EXIT_CASH));
                break;

            case R.id.wx_container://微信
                pay_type = 2;
                zfbCb.setChecked(false);
                wxCb.setChecked(true);
                break;

            case R.id.zfb_container://支付宝
                zfbCb.setChecked(true);
                wxCb.setChecked(false);
                pay_type = 1;
                break;

            case R.id.Recharge_cash_mine://充值押金
                // The amount is checked before the payment type, so when both are missing only the
                // amount message appears.
                if (price == 0) {
                    MyToast.show(this, "请选择要充值的金额！");
                    return;
                } else if (pay_type == 0) {
                    MyToast.show(this, "请选择支付方式！");
                    return;
                }
                Recharge();
                break;

            case R.id.r_100:
            case R.id.r_200:
            case R.id.r_300:
            case R.id.r_400:
            case R.id.r_500:
            case R.id.r_600:
            case R.id.r_700:
            case R.id.r_800:
                priceStatus = false;
                payTv.setText("支付金额：" + v.getTag() + "元");
                // The tag holds the amount as text, e.g. a tag of "300" gives price 300.
                price = Integer.valueOf(String.valueOf(v.getTag()));
                change(v.getId());
                num.setText("");
                // Removing focus stops typing into the custom field while a preset is active;
                // tapping r_1000 gives focus back.
                num.setFocusable(false);
                num.setFocusableInTouchMode(false);
                break;

            case R.id.r_1000://其他金额
                priceStatus = true;
                num.setFocusableInTouchMode(true);
                num.setFocusable(true);
                num.requestFocus();
                break;
        }
    }

    /**
     * Marks as selected only the preset whose id matches vId and clears the selection on all the
     * others.
     */
    private void change(int vId) {
        for (TextView item : lists) {
            if (item.getId() == vId) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void onItem(int position) {
        switch (position) {
            case 1:
                exitMoneyDialog.switchTextDes();
                break;
            case 2:
                startAct(MineWalletActivity.class);
                exitMoneyDialog.dismiss();
                finish();
                break;
            case 3:
                exitMoneyDialog.dismiss();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void requestSuccess(Deposit deposit, @Nullable String msg, int code) {
        // The balance request passes no code, so any other code is treated as a balance update.
        // The dialog receives this.deposit, the stored balance, not the deposit parameter.
        if (code == C.EXIT_CASH) {
            exitMoneyDialog = new Dlg_ExitMoney(this, this, this.deposit);
            exitMoneyDialog.show();
        } else {
            deposit_tv.setText("我的押金：" + deposit.getDeposit() + "元");
            this.deposit = deposit.getDeposit();
        }


    }

    /**
     * Uses its own callback because the response is a DepositRechargeBean, which cannot go through
     * the activity's Deposit-typed requestSuccess.
     */
    public void Recharge() {
        HttpUtil.depositRecharge(GlobalUser.getInstance().getUserData().getToken(), price, pay_type).
                subscribe(new ResultObservable(requestCallback));
    }

    RequestCallback<DepositRechargeBean> requestCallback = new RequestCallback<DepositRechargeBean>() {
        @Override
        public void beforeRequest(Disposable d) {
            // The progress indicator shown here is dismissed in both requestSuccess and
            // requestError.
            mSVProgressHUD.show();
        }

        @Override
        public void requestSuccess(DepositRechargeBean rechargeData, @Nullable String msg, int code) {
            MyToast.show(MineCashActivity.this, "充值成功！");
            // Fetches the balance again so deposit_tv shows the amount after the top-up.
            requestData();
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {

        }
    };
}
