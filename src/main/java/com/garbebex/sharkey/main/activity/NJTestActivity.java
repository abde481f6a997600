/*
 * A test screen with two device actions that each run off the main thread and post their results
 * to the UI through runOnUiThread. The click listener set in onCreate sends an SMS reminder
 * command over Bluetooth through the connection manager and shows the reply bytes as hex.
 * btnSendBalanceScript reads a file from external storage, splits it into numbered packets of
 * packetSize bytes and sends each one as a synchronous APDU request. It then lists every packet's
 * result code, or reports the first missing response or a file read error.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.protocol.base.cmd.ApduRequest;
import com.garbebex.sharkey.ble.protocol.base.cmd.ApduResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.SmsRemindCommand;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkeyII.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NJTestActivity extends BaseActivity{

    private static final Logger LOG = LoggerFactory.getLogger(NJTestActivity.class.getSimpleName());

    /**
     * Number of file bytes carried in each packet body; it sets both the packet count and the
     * slice boundaries.
     */
    private int packetSize = 250;

    private TextView smsTextView;

    private EditText smsInput;

    private TextView balanceResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        smsTextView = (TextView) findViewById(R.id.tv_sms);
        smsInput = (EditText) findViewById(R.id.et_sms);
        balanceResultView = (TextView) findViewById(R.id.tv_balance_result);

        findViewById(R.id.btn_sms_w2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous reply before the new send starts.
                smsTextView.setText("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The network and Bluetooth work is handed to the connection manager
                            // from a new thread, so the click handler returns at once; any
                            // exception thrown here shows "send sms failed".
                            SharkeyConnManager.getInstance().execBiz(new DelayedTask(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The callable only starts the asynchronous send and returns
                                    // null, so the reply arrives later through the BtCallback
                                    // rather than as this call's result.
                                    return sendSms();
                                }

                                public Boolean sendSms() throws Exception {
                                    // The message body is a fixed first line followed by whatever
                                    // is typed in smsInput at the moment the task runs.
                                    SmsRemindCommand cmd = new SmsRemindCommand(0,0,3,"张三\n" + smsInput.getText().toString());

                                    cmd.sendAsync(new BtCallback() {
                                        @Override
                                        public void onResponse(BtResponse response) {
                                            if (response != null) {
                                                final byte[] bytes = response.getData();

                                                // The reply is rendered through runOnUiThread
                                                // because TextView changes have to happen on the UI
                                                // thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        smsTextView.setText(ByteUtils.toHexString(bytes));
                                                    }
                                                });
                                            } else {
                                                ToastUtil.showToast("package = null");
                                            }
                                        }
                                    });
                                    return null;
                                }
                            }, 0, 10 * 1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    smsTextView.setText("send sms failed");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Takes the clicked View, which it does not use, and returns at once because the reading and
     * sending happen on a new thread.
     */
    public void btnSendBalanceScript(View view) {
        balanceResultView.setText("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = Environment.getExternalStorageDirectory() + "/watchdata/test.txt";
                    File f = new File(path);
                    InputStream inputStream = new FileInputStream(f);
                    // The byte count reported by available() is used as the file length and sizes
                    // the buffer that a single read fills.
                    int fileLen = inputStream.available();

                    LOG.debug("byte len = " + fileLen);
                    byte[] fileData = new byte[fileLen];

                    inputStream.read(fileData);

                    inputStream.close();

                    // Ceiling division: a 600-byte file gives 600 / 250 = 2 with 100 left over, so
                    // there are 3 packets. An empty file gives 0 packets, the loop is skipped and
                    // the view is set to an empty string.
                    int packetCount = fileLen / packetSize;
                    // 不足一包的剩余部分也算一包
                    if((fileLen % packetSize) != 0)
                        packetCount++;

                    final StringBuffer results = new StringBuffer();

                    for(int packetNum = 0; packetNum < packetCount; packetNum++) {
                        // Packet numbers start at 1 on the wire even though the loop index starts
                        // at 0.
                        byte[] packetNumInt2Byte = ByteUtils.intToBytes(packetNum + 1);
                        // 最后一包
                        if(packetNum == packetCount - 1) {
                            // 最高位设置为1
                            packetNumInt2Byte[0] |= 0x80;
                        }
                        // 交换一下顺序
                        ArrayUtils.reverse(packetNumInt2Byte);
                        // Bodies are consecutive slices of the file: for 600 bytes they cover
                        // 0–249, 250–499 and 500–599, so only the last one can be shorter than
                        // packetSize.
                        byte[] body = null;
                        // 最后一包
                        if(packetNum == packetCount - 1) {
                            // 从当前序号到文件尾的数据
                            body = ArrayUtils.subarray(fileData, packetNum * packetSize, fileData.length);
                        } else {
                            // packetSize个字节
                            body = ArrayUtils.subarray(fileData, packetNum * packetSize, (packetNum + 1) * packetSize);
                        }
                        // Each packet waits for its response before the next is sent, which keeps
                        // the packets in file order.
                        ApduResponse rep = new ApduRequest(packetNumInt2Byte, body).sendSync();

                        // A missing response ends the whole upload; later packets are not sent and
                        // the results gathered so far are not shown.
                        if(rep == null) {
                            LOG.error("device no response");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    balanceResultView.setText("device no response");
                                }
                            });

                            return;
                        }

                        int result = rep.getResultCode();

                        LOG.debug("result：" + result);
                        // Results are appended with no separator and use the 0-based index, not
                        // the 1-based number sent to the device.
                        results.append("第" + packetNum + "条 result : " + result);
                        LOG.debug("第" + packetNum + "条 result : " + result);
                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            balanceResultView.setText(results.toString());
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            balanceResultView.setText("read file failed");
                        }
                    });
                }
            }
        }).start();
    }
}
