/*
 * Feeds FPSHandler frame timestamps by hand and records what it sends to the jank handler. That
 * handler's sendMessageAtTime is overridden to log each message's what and the size of its record
 * queue instead of queueing it. setUp starts a level and sends five frames 20 ms apart, building
 * the average that janks are judged against.
 */
package com.elvano.uapm.internal.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvano.uapm.UAPM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FPSHandlerTest {

	/** What each message to the jank thread carried: its what and the records it sent. */
	final List<String> sent = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final Handler jank = new Handler(Looper.getMainLooper()) {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			// A message with what 1 carries its records under jankFpsBuffer and others under
			// fpsItemBean; a message with neither logs an empty size, as in 3:.
			Object records = msg.getData().getSerializable(msg.what == 1 ? "jankFpsBuffer" : "fpsItemBean");
			sent.add(msg.what + ":" + (records == null ? "" : ((ArrayDeque<?>) records).size()));
			messages.add(msg);
			return true;
		}
	};
	FPSHandler handler;
	long now = 1000;

	@Before
	public void setUp() throws Throwable {
		UAPM.userId = "u1";
		handler = new FPSHandler(Looper.getMainLooper());
		handler.start("scene", "level", 1);
		frame(0);
		for (int i = 0; i < 4; i++) {
			frame(20);
		}
	}

	void frame(long interval) throws Throwable {
		now += interval;
		Message msg = Message.obtain();
		// The frame time rides in msg.obj, advanced by the given interval.
		msg.obj = now;
		handler.processFrame(msg, jank);
	}

	@Test
	public void jankNeedsTwiceTheAverageAndOver83Ms() throws Throwable {
		// 84 ms is above twice the 20 ms average and above 83 ms, so it is a jank and sends the
		// four buffered intervals.
		frame(84);
		assertEquals(List.of("1:4"), sent);
		assertEquals(1, handler.jank);
		frame(130);
		assertEquals(2, handler.jank);
		assertEquals(2, sent.size());
		assertEquals(4, ((ArrayDeque<?>) messages.get(0).getData().getSerializable("jankFpsBuffer")).size());
		for (int i = 0; i < 3; i++) {
			frame(20);
		}
		// 83 ms is twice the average but not above 83 ms, so only the following 84 ms frame sends.
		frame(83);
		assertEquals(2, sent.size());
		frame(84);
		assertEquals(3, sent.size());
	}

	@Test
	public void eachSecondMakesARecordAndTenMakeABatch() throws Throwable {
		for (int i = 0; i < 110; i++) {
			frame(100);
		}
		// 110 frames at 100 ms span 11 seconds, making one record a second; ten go out once as a
		// what 2 batch followed by a what 3 message, and the eleventh stays buffered.
		assertTrue(sent.toString(), sent.indexOf("2:10") >= 0 && sent.lastIndexOf("2:10") == sent.indexOf("2:10"));
		assertEquals("3:", sent.get(sent.indexOf("2:10") + 1));
		assertEquals(1, handler.fpsBeanBuffer.size());
		assertTrue(handler.fpsBeanBuffer.peek().endsWith("_10_0"));
		assertEquals(10f, handler.fpsBean.getMax_fps(), 0);
		assertEquals(11, handler.fpsBean.getLow_fps_num());
		assertEquals(11, handler.fpsCount);
	}

	@Test
	public void averagesHalveAndMaximaKeepTheHighest() {
		FpsCombBean bean = new FpsCombBean();
		bean.setAvg_fps(60);
		bean.setAvg_fps(40);
		// The first average is taken as is and later ones are averaged with it: (60+40)/2 = 50,
		// then (50+30)/2 = 40.
		assertEquals(50f, bean.getAvg_fps(), 0);
		bean.setAvg_fps(30);
		assertEquals(40f, bean.getAvg_fps(), 0);
		bean.setMax_fps(60);
		bean.setMax_fps(30);
		assertEquals(60f, bean.getMax_fps(), 0);
		bean.setAvg_pss(100);
		bean.setAvg_pss(51);
		// Integer halving: (100+51)/2 gives 75.
		assertEquals(75, bean.getAvg_pss());
		bean.setMax_pss(-1);
		// -1 is below the starting 0, so the maximum stays 0.
		assertEquals(0, bean.getMax_pss());
		bean.setMax_pss(90);
		assertEquals(90, bean.getMax_pss());
	}
}
