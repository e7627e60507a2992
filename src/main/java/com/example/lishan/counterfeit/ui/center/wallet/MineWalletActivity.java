/*
 * Wallet page: shows the balance, a form to withdraw to Alipay, and a paged list of past
 * withdrawals. initData requests the poundage setting and the balance, both answered through
 * walletCallback, while the list pages go through requestListData to showData. The withdraw button
 * checks the form and opens Dlg_Tip with the amount and poundage; choosing 1 in that dialog sends
 * applyCash. walletCallback tells the replies apart by their code: APPLY_CASH clears the amount
 * and reloads balance and list, C.CONFIG_CODE stores the poundage, and any other code is read as a
 * Wallet balance.
 */
package com.example.lishan.counterfeit.ui.center.wallet;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.Config;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.center.Wallet;
import com.example.lishan.counterfeit.bean.center.WithDrawItemData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseListActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Tip;
import com.example.lishan.counterfeit.dialog.Dlg_WithDrawTip;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.WithDrawDetailAdapter;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 我的钱包：余额、提现到支付宝、提现记录
 */
public class MineWalletActivity extends BaseListActRequest<WithDrawItemData> implements Dlg_Tip.OnClick {

    /**
     * Code given to ResultObservable for the withdrawal request; requestSuccess branches on it, so
     * it must stay distinct from C.CONFIG_CODE and from the code that balance replies carry.
     */
    private static final int APPLY_CASH = 1;

    private WithDrawDetailAdapter adapter;
    private TextView balanceTv;
    private EditText realNameEt, alipayEt, amountEt;
    /**
     * Stays 0 until the config reply arrives, and an unparsable value also leaves 0, which is then
     * what Dlg_Tip is shown.
     */
    private double poundage;

    @Override
    public int initLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @Override
    public void initView() {
        setTitle1("我的钱包");
        balanceTv = getView(R.id.wallet_balance);
        realNameEt = getView(R.id.wallet_real_name);
        alipayEt = getView(R.id.wallet_alipay_no);
        amountEt = getView(R.id.wallet_amount);
        setOnClickListener(R.id.wallet_withdraw);
        initXRecycler(getView(R.id.wallet_xrecycler));
    }

    @Override
    public void initData() {
        // Config and balance share walletCallback; the config reply is tagged with C.CONFIG_CODE
        // so it is not read as a Wallet.
        HttpUtil.configure("poundage").subscribe(new ResultObservable(walletCallback, C.CONFIG_CODE));
        requestData();
    }

    //余额，提现后再次请求
    @Override
    public void requestData() {
        UserData userData = GlobalUser.getInstance().getUserData();
        // Without a signed-in user nothing is requested and the balance text is left as it is.
        if (userData == null) return;
        HttpUtil.queryWallet(userData.getToken()).subscribe(new ResultObservable(walletCallback));
    }

    @Override
    protected void requestListData(int page) {
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null) return;
        // List replies go to this activity itself rather than walletCallback, so they are shown
        // through showData.
        HttpUtil.cashDetail(userData.getToken(), page).subscribe(new ResultObservable(this));
    }

    @Override
    protected void showData(List<WithDrawItemData> data, String msg, int tag, boolean isRefresh) {
        // A refresh builds the adapter on the first call and replaces its rows after that; a
        // load-more only appends, so it relies on a refresh having created the adapter first.
        if (isRefresh) {
            if (adapter == null) {
                adapter = new WithDrawDetailAdapter(data);
                xRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(data);
            }
            xRecyclerView.refreshComplete();
        } else {
            adapter.addMore(data);
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_withdraw:
                if (TextUtils.isEmpty(realNameEt.getText().toString())) {
                    MyToast.show(this, "请输入真实姓名！");
                    return;
                }
                if (TextUtils.isEmpty(alipayEt.getText().toString())) {
                    MyToast.show(this, "请输入支付宝账号！");
                    return;
                }
                // Blank or non-numeric text becomes 0 and is refused below; for example "abc"
                // gives 0 and shows the amount prompt, while "12.5" passes.
                double amount = toDouble(amountEt.getText().toString());
                if (amount <= 0) {
                    MyToast.show(this, "请输入提现金额！");
                    return;
                }
                // The dialog reports the user's choice back through onItem.
                new Dlg_Tip(this, this, amount, poundage).show();
                break;
        }
    }

    /**
     * Dlg_Tip：1 = 确认提现
     */
    @Override
    public void onItem(int i) {
        // The amount is sent as the typed text, not the parsed double, so "12.50" goes out exactly
        // as entered.
        if (i == 1 && GlobalUser.getInstance().getUserData() != null) {
            HttpUtil.applyCash(GlobalUser.getInstance().getUserData().getToken(), amountEt.getText().toString(),
                    alipayEt.getText().toString(), realNameEt.getText().toString())
                    .subscribe(new ResultObservable(walletCallback, APPLY_CASH));
        }
    }

    @Override
    public void updateUI() {

    }

    /**
     * Parses a money string, giving 0 for null, empty or malformed input instead of throwing; for
     * example "3.5" gives 3.5 and "x" gives 0.
     */
    private static double toDouble(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    RequestCallback<Object> walletCallback = new RequestCallback<Object>() {
        @Override
        public void beforeRequest(Disposable d) {
            MineWalletActivity.this.beforeRequest(d);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void requestSuccess(Object o, @Nullable String msg, int code) {
            // After a withdrawal the amount field is emptied and both the balance and the history
            // list are reloaded to show the new record.
            if (code == APPLY_CASH) {
                amountEt.setText("");
                new Dlg_WithDrawTip(MineWalletActivity.this, null).show();
                requestData();
                xRecyclerView.refresh();
            } else if (code == C.CONFIG_CODE) {
                if (o != null) {
                    poundage = toDouble(((Config) o).getPoundage());
                }
            } else if (o != null) {
                // Any code other than the two above is treated as the balance reply from
                // requestData, so its object is cast to Wallet.
                balanceTv.setText("我的余额：" + ((Wallet) o).getBalance() + "元");
            }
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            // Errors with no message are dropped silently.
            if (!TextUtils.isEmpty(msg)) {
                toast(msg);
            }
        }

        @Override
        public void requestComplete() {

        }
    };
}
