package com.calsato.ocr;

import static org.junit.Assert.assertEquals;

import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    @Test
    public void echoAnswers() throws Exception {
        BridgeCalls calls = BridgeCalls.start();
        calls.call("OfflineTrans", "echo", new JSObject().put("value", "hi"));
        assertEquals("hi", calls.last().getString("value"));
    }
}
