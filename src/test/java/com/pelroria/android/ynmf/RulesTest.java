package com.pelroria.android.ynmf;

import android.content.Context;

import com.google.gson.Gson;
import com.pelroria.android.ynmf.presentation.model.dto.PostDto;
import com.pelroria.android.ynmf.presentation.model.dto.PostListDto;
import com.pelroria.android.ynmf.presentation.view.bean.LoginInfo;
import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.PreferencesUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the model and util layers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void phoneAndPasswordRules() {
        assertTrue(Validator.isMobile("13800000001"));
        assertTrue(Validator.isMobile("19912345678"));
        assertFalse(Validator.isMobile("12800000001"));
        assertFalse(Validator.isMobile("1380000000"));
        assertFalse(Validator.isMobile("138000000012"));
        assertFalse(Validator.isMobile(null));

        assertTrue(Validator.isPassword("abc123"));
        assertTrue(Validator.isPassword("abcdefgh12345678"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("abcdefgh123456789"));
        assertFalse(Validator.isPassword("abc 123"));
    }

    /** Login keeps the id as an int and the phone through SPUtils; registration reads the phone back through PreferencesUtils. */
    @Test
    public void preferencesRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PreferencesUtils.getString(context, "mobile"));
        assertEquals(0, SPUtils.get(context, "user_base_id", 0));

        SPUtils.put(context, "user_base_id", 1001);
        SPUtils.put(context, "mobile", "13800000001");
        assertEquals(1001, SPUtils.get(context, "user_base_id", 0));
        assertEquals("13800000001", PreferencesUtils.getString(context, "mobile"));

        PreferencesUtils.putString(context, "mobile", "13800000009");
        assertEquals("13800000009", SPUtils.get(context, "mobile", ""));

        SPUtils.put(context, "search_history", "面膜,防晒");
        SPUtils.remove(context, "search_history");
        assertEquals("", SPUtils.get(context, "search_history", ""));
    }

    @Test
    public void signatureIsTheMd5OfUrlUserAndTime() {
        assertEquals("29ce575c24c614f0bd83ecece7378c78",
                Md5Token.signatureResult("https://api.app.example/?r=user/user_base/getuser", "1001", "1700000000000"));
        assertEquals("b08ef926aeea8bf8021a4552c811e2fd",
                Md5Token.signatureResult("https://a.example/?r=x", null, "1700000000000"));
    }

    @Test
    public void envelopesParseTheBackendJson() {
        PostDto posts = new Gson().fromJson("{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"divPage\":{\"total\":12,"
                + "\"pageTotal\":2,\"attention\":\"y\"},\"list\":[{\"article_id\":\"2002\",\"types\":\"2\","
                + "\"tags4arr\":[\"护肤\"],\"video_len\":{\"min\":1,\"sec\":7,\"lenstr\":\"01:07\"},"
                + "\"userInfo\":{\"nickname\":\"小雨\",\"req_fans\":\"3\"}}]}}", PostDto.class);
        assertEquals(0, posts.getErrcode());
        assertEquals(12, posts.getData().getDivPage().getTotal());
        assertEquals("y", posts.getData().getDivPage().getAttention());
        PostListDto post = posts.getData().getList().get(0);
        assertEquals(7, post.getVideo_len().getSec());
        assertEquals("小雨", post.getUserInfo().getNickname());

        LoginInfo refused = new Gson().fromJson("{\"errcode\":104,\"errmsg\":\"验证码错误\"}", LoginInfo.class);
        assertEquals(104, refused.errcode);
        assertNull(refused.getData());
    }
}
