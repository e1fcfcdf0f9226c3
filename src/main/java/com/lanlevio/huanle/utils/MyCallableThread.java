/*
 * A Callable that runs one server task, chosen by a code given at construction, and returns the
 * server's reply string; call blocks until the request returns.
 */
package com.lanlevio.huanle.utils;

import android.util.Log;

import com.lanlevio.huanle.myApplication.MyApplication;
import com.lanlevio.huanle.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MyCallableThread implements Callable {

    public final static int CHECK_ORDER_STATE = 1;
    public final static int SET_HEAD = 2;
    public final static int DELETE_HIS = 3;
    public final static int DELETE_COL = 4;
    public final static int ADD_PLAYNUM = 5;

    int task;

    public MyCallableThread(int task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        String resultMessage = null;

        switch (task) {

            // Only this code is handled; any other task value leaves resultMessage null, and call
            // returns that null.
            case ADD_PLAYNUM:
                // The play count is posted for the id in MyApplication.id; without an id no
                // request is made and "-2" is returned instead.
                if (MyApplication.id != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", MyApplication.id);
                    resultMessage = HttpUtils.submitPostData("http://203.0.113.20:9000/LEXUE/addPlayTimes", params, "utf-8");
                    Log.e("Check_deleteResult5", resultMessage);
                } else {
                    resultMessage = "-2";
                    Log.e("视频id===", "为空");
                }


                break;

        }

        return resultMessage;
    }


}
