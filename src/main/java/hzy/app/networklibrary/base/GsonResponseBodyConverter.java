/*
 * Turns a response body into type T: the text is read once, its "status" or, when present, "code"
 * and its "msg" are read, and only status 200 or 0 goes to Gson for full parsing; any other
 * status, or any exception, yields a BaseResponse with that status and message, cast to T.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Stays -1 when neither key exists, so such a body counts as a failure.
        int status = -1;
        String msg = "error";
        try {
            // The body can be read only once, so this one string feeds both JSONObject and Gson.
            String s = value.string();
            JSONObject json = new JSONObject(s);

            if (json.has("status")) {
                status = json.getInt("status");
            }
            if (json.has("code")) {
                status = json.getInt("code");
            }
            if (json.has("msg")) {
                msg = json.getString("msg");
            }
            if (status != 200 && status != 0) {
                BaseResponse result = new BaseResponse();
                result.setStatus(status);
                result.setMsg(msg);
                return (T) result;
            } else {
                return gson.fromJson(s, mType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseResponse result = new BaseResponse();
            result.setStatus(status);
            result.setMsg(msg);
            return (T) result;
        } finally {
            value.close();
        }
    }
}
