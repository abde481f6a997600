/*
 * Shows one line of pairing instructions inside SafePairActivity. The fragment reads the host as a
 * PairInfoView to get the pair status and the device, and reads authCode from its arguments. The
 * static SafePairActivity.hasAuthCode flag picks the path: with an auth code, it shows the PIN
 * hint and the code. Otherwise the text depends on the pair status, the pair mode and the safe
 * pair type. The host calls showPairTimeout directly when a pairing event reports failure.
 */
package com.garbebex.sharkey.main.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.view.device.PairInfoView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配对信息界面
 */
public class PairInfoFragment extends BaseFragment {
    private static final Logger LOG = LoggerFactory.getLogger(PairInfoFragment.class.getSimpleName());
    private PairInfoView pairView;
    private TextView infoText;
    private String authCode;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.selectdevice_info_fragment,container,false);
        bindViews(view);
        // The host must implement PairInfoView, or this cast throws ClassCastException;
        // SafePairActivity does implement it.
        pairView = (PairInfoView) hostActivity;
        // Arguments are set by SafePairActivity.showInfoFragment. authCode is null when the host
        // was started without one, but it is only shown when hasAuthCode is true.
        authCode = getArguments().getString("authCode");
        if(!SafePairActivity.hasAuthCode){
            updatePairState();
        }else{
            showPincodeHint();
        }
        return view;
    }

    private void bindViews(View view){
        infoText = (TextView)view.findViewById(R.id.select_dev_tv_info);
    }

    private void updatePairState(){
        // -1: 初始状态, 2: 超时
        if(pairView.getPairStatus() == -1){
            // Only pair mode 2 continues. Any other mode is logged and the text keeps its layout
            // default.
            if(pairView.getDevice().getPairMode() != 2){
                LOG.error("error pairMode!");
            }
            else{
                // Type 0 asks the user to confirm and type 1 shows the PIN hint. On this path
                // hasAuthCode is false, so the hint shows the click message, not a code.
                switch(pairView.getDevice().getSafePairType()){
                    case 0:
                        showPairConfirm();
                        break;

                    case 1:
                        showPincodeHint();
                        break;

                    default:
                        LOG.error("error safe pair type!");
                        break;
                }
            }
        }
        else if(pairView.getPairStatus() == 2){
            showPairTimeout();
        }
        else{
            LOG.error("UNKNOW PAIR STATUS!");
        }
    }

    private void showPairConfirm(){
        infoText.setText(R.string.bl_scann_pairing_yn_msg);
    }

    private void showPincodeHint(){
        if(SafePairActivity.hasAuthCode){
            // Appends the raw authCode after the localized prefix.
            infoText.setText(getActivity().getString(R.string.device_check_pincode)+authCode);
        }else{
            infoText.setText(R.string.bl_scann_pairing_click_msg);
        }
    }

    /**
     * Public because SafePairActivity calls it when a PairStatusEvent other than success arrives.
     */
    public void showPairTimeout(){
        infoText.setText(R.string.bl_scann_click_pair_timeout);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LOG.info("onDestroy...");
    }
}
