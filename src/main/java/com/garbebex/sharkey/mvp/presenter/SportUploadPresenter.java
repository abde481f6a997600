/*
 * Uploads one sport record to the server and then, depending on where the view was opened from,
 * either stores it locally or sends the step target to the device. uploadSportInfo queues the
 * upload in a SyncTask and runs the queue on the background executor. uploadToServer makes the
 * blocking call there and posts each outcome to the UI thread. The class also loads or creates the
 * current user's card and reports the id held by the repository.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.device.cmd.impl.StepTargetCommand;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.util.SyncTask;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.CardRepository;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.view.FinishableView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportUploadPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(SportUploadPresenter.class
            .getSimpleName());

    private CardRepository sportBiz;

    private FinishableView view;

    /**
     * Tasks added by uploadSportInfo are run by runTasks on the background executor.
     */
    private SyncTask uploadTask = new SyncTask();

    public SportUploadPresenter(FinishableView view, CardRepository sportBiz) {
        this.sportBiz = sportBiz;
        this.view = view;
    }

    public void uploadSportInfo(final String date, final String startTime, final String endTime,
            final String steps, final String calories, final String distance,
            final String duration, final String heartRate, final String sportType,
            final String remark) {
        // The task returns 0 in every case; outcomes reach the user through the view, not through
        // this value.
        uploadTask.addTask(new SyncTask.Task() {

            @Override
            public int execute() {
                uploadToServer(date, startTime, endTime, steps, calories, distance, duration,
                        heartRate, sportType, remark);
                return 0;
            }

            @Override
            public String getName() {
                return "uploadSportInfo to ser and device";
            }
        });

        // runTasks runs off the UI thread because uploadToServer blocks on the network.
        backgroundExecutor.post(new Runnable() {

            @Override
            public void run() {
                uploadTask.runTasks();
            }
        });
    }

    /**
     * Result codes: "0000" is success, "0045" means the server is updating, and "0029" shows the
     * progress. Any other code shows the save failure. No network or an exception shows the network
     * error, and a null result code also ends in that handler.
     */
    private void uploadToServer(final String date, final String startTime, final String endTime,
            final String steps, final String calories, final String distance,
            final String duration, final String heartRate, final String sportType,
            final String remark) {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // All fields are passed on as strings; only the result code in the response head
                // is read.
                String result = sportBiz.issue(date, startTime, endTime, steps, calories, distance,
                        duration, heartRate, sportType, remark).getHead().getResultCode();
                if (result.equals("0000")) {
                    logger.debug("上传成功");
                    // If the view was opened from user info, the data is stored and the state refreshed
                    // on the UI thread. Otherwise the user gets a toast, the view finishes, and
                    // the step target is sent and the field updated.
                    if (view.isFromUserInfo()) {
                        // saveToDevice and updateNetworkState both run on the UI thread here,
                        // since updateNetworkState opens a dialog or the device picker.
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                saveToDevice(endTime, calories, distance, duration, heartRate,
                                        sportType, remark);
                                updateNetworkState();
                            }
                        });
                    } else {
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(R.string.message_setting_success);
                                view.finish();
                            }
                        });
                        // sportType is parsed as an int and sent as the step target; a non-numeric
                        // value throws into the catch below after the toast is already posted.
                        sendTargetStep(Integer.parseInt(sportType));
                        // Runs after sendTargetStep has only posted its command, so this field
                        // update does not wait for the device.
                        sportBiz.updateField(sportType, endTime);
                    }
                } else if (StringUtils.equals("0045", result)) {// 正在更新
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoadingDialog(R.string.net_serv_update_ing);
                        }
                    });
                } else if (result.equals("0029")) {
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                        }
                    });
                } else {
                    logger.debug("上传失败");
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showSaveFailed();
                        }
                    });
                }
            } catch (final Throwable e) {
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showNetworkError();
                    }
                });
                logger.debug("网络异常" + e.toString());
            }

        } else {
            uiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.showNetworkError();
                }
            });
        }
    }

    /**
     * 保存运动数据
     */
    private void saveToDevice(final String endTime, final String calories, final String distance,
            final String duration, final String heartRate, final String sportType,
            final String remark) {
        // Only the end time and the measured values are passed; date, start time and steps are not
        // part of this call.
        sportBiz.updateProfile(endTime, calories, distance, duration, heartRate, sportType, remark);
    }

    /**
     * Checks Bluetooth, not the network: the Bluetooth-off dialog when it is off, band scanning
     * otherwise.
     */
    public void updateNetworkState() {
        if (!BluetoothUtil.isBluetoothOn()) {
            view.showBluetoothOffDialog();
        } else {
            view.openSelectDevice();
        }
    }

    public String getDeviceAddress() {
        // The id comes from the repository, not from DeviceManager.
        return sportBiz.currentId();
    }

    public AccountEntity loadCurrentSportInfo() {
        // The card is looked up by the current user name from UserManager.
        String userName =  UserManager.getUserName();
        return sportBiz.findCard(userName);
    }

    public AccountEntity createDefaultSportInfo() {
        // The defaults are saved through the repository before being returned; step length is left
        // as an empty string.
        AccountEntity defaultSport = new AccountEntity();
        defaultSport.setUserId(UserManager.getUserName());
        defaultSport.setBirthday("1990");
        defaultSport.setSex("0");
        defaultSport.setHeight("170");
        defaultSport.setWeight("60");
        defaultSport.setGoalSteps("10000");
        defaultSport.setStepLength("");
        sportBiz.saveCard(defaultSport);
        return defaultSport;
    }

    /**
     * 发送目标步数
     */
    private void sendTargetStep(final int targetStep) {
        // Only connect type 1 sends the command; any other type skips it without a message.
        if (1 == DeviceManager.getConnectType()) {

            // The command goes to the background executor instead of running on the calling
            // thread.
            backgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    logger.info("send targetStepNum to device");
                    new StepTargetCommand(targetStep).execute();
                }
            });
        }
    }
}
