// Stand-in for okhttputils (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A POST with a form body made from the params: url-encoded, or multipart when a file is added (its upload
 * progress goes to the callback's inProgress).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private String fileField;
    private String fileName;
    private File file;

    /**
     * Only the last file is kept, whereas okhttputils adds every addFile call as its own part.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        this.fileField = name;
        this.fileName = filename;
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request request() {
                RequestBody body;
                if (file == null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.add(e.getKey(), e.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.addFormDataPart(e.getKey(), e.getValue());
                    }
                    form.addFormDataPart(fileField, fileName, new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            // Always octet-stream here, while okhttputils guesses the type from
                            // the file name.
                            return MediaType.parse("application/octet-stream");
                        }

                        @Override
                        public long contentLength() {
                            return file.length();
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            Buffer buffer = new Buffer();
                            long done = 0;
                            try (Source source = Okio.source(file)) {
                                for (long n; (n = source.read(buffer, 8192)) != -1; ) {
                                    sink.write(buffer, n);
                                    done += n;
                                    progress(done, contentLength());
                                }
                            }
                        }
                    });
                    body = form.build();
                }
                return new Request.Builder().url(url).post(body).build();
            }
        };
    }
}
