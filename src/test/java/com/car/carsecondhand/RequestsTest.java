/*
 * Robolectric tests that each request helper reaches a local backend and reports back on a
 * Handler. In the reply, arg1 names the request and what carries the reply code. The handler
 * copies every message into a list, and waitForReplies groups the codes by arg1, so arrival order
 * between different requests does not matter. An unparsable body and an unreachable server are
 * both checked to come back as 500.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.car.carsecondhand.main.request.SecondHandCarRequest;
import com.car.carsecondhand.main.entity.TrialEntity;
import com.car.carsecondhand.main.request.TrialRequest;
import com.car.carsecondhand.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, because the looper recycles the original
            // once handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    private Map<Integer, String> waitForReplies(int count) {
        TestNet.idleUntil(() -> replies.size() == count);
        // TreeMap sorts the entries by arg1, and codes sharing an arg1 are joined in arrival
        // order. For example, two list replies give 4001=200,200.
        Map<Integer, String> codes = new TreeMap<>();
        for (Message reply : replies) {
            codes.merge(reply.arg1, String.valueOf(reply.what), (a, b) -> a + "," + b);
        }
        return codes;
    }

    @Test
    public void everyRequestReachesTheServerAndItsReplyComesBackWithItsArg1() throws Exception {
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        try {
            TrialRequest.getProductList(handler, 1);
            TrialRequest.getProductList(handler, 1, "2");
            TrialRequest.getProductDetail(handler, "101", "1", "u1", "v");
            TrialRequest.getProductDetail(handler, "101", "1");
            TrialRequest.getProductDetail(handler, "101");
            TrialRequest.productSHareTask(handler, "102", "1", "u1", "v");
            TrialRequest.addTrialReport(handler, "101", "1", "李四", "13900139000", "很好开", "", "u1", "v");
            TrialRequest.addFreeTrialApply(handler, "u1", "v", "103", "2");
            SecondHandCarRequest.UploadUserInfo(handler, "北京市", "2019-03-07", "SUV", "张三", "13800138000");
            // The upload reports with arg1 200, the three detail calls share 4002, and the two
            // list calls share 4001.
            assertEquals("{200=200, 4001=200,200, 4002=200,200,200, 4003=200, 4004=200, 4007=200}", waitForReplies(9).toString());

            replies.clear();
            TrialRequest.addTrialApply(handler, "103", "2", "李四", "13900139000", "想试驾", "u1", "v");
            // The apply must reach the server before the trial list is requested, because that
            // list is expected to contain product 103.
            waitForReplies(1);
            TrialRequest.getMyTrialProductList(handler, "u1", "v", 1);
            TrialRequest.getProductDetail(handler, "999");
            // An unknown product id gives 400, while the apply and the trial list give 200.
            assertEquals("{4002=400, 4005=200, 4006=200}", waitForReplies(3).toString());
            for (Message reply : replies) {
                if (reply.arg1 == TrialRequest.GET_MY_TRIAL_PRODUCT_LIST_ARG1) {
                    assertEquals("103", JsonUtil.toArrayList(JsonUtil.getKeyFindJsonStr((String) reply.obj, "data"),
                            new TypeToken<List<TrialEntity>>() {
                            }).get(0).getProduct_id());
                }
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplyWithoutCodeOrNoServerAtAllGives500() throws Exception {
        TestNet.FixedServer server = new TestNet.FixedServer();
        server.reply = "<html>busy</html>";
        TrialRequest.getProductList(handler, 1);
        // The first reply, carrying the raw HTML body, must arrive before the server is stopped;
        // the second call then finds no server.
        waitForReplies(1);
        server.stop();
        TrialRequest.getProductList(handler, 2);
        assertEquals("{4001=500,500}", waitForReplies(2).toString());
        assertEquals("<html>busy</html>", replies.get(0).obj);
    }
}
