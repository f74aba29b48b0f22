package net.dravator.miniprogram;

import java.util.Map;

import okhttp3.ResponseBody;

public interface ApiService {
    @fw.f_2
    @fw.w_2
    fr.c_2<bw.y_2<ResponseBody>> get(@fw.y_2 String url, @fw.j_2 Map<String, String> headers);
}
