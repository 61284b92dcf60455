/*
 * Builds Result objects through a fluent builder: create() returns a fresh builder, each setter
 * stores one field and returns the same builder for chaining, and build() copies the current
 * fields into a private ResultImpl whose fields are final. Unset fields default to failure, code
 * -1 and a null message.
 */
package com.bykv.api.result;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class ResultBuilder {

    private boolean success = false;

    private int code = -1;

    private String message = null;

    private ValueSet values = null;

    /**
     * The private constructor forces callers to go through create().
     */
    private ResultBuilder(){

    }

    public static final ResultBuilder create(){
        ResultBuilder result = new ResultBuilder();
        return result;
    }

    public ResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder setValues(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result build(){
        // A null values set is replaced by a ValueSet from a fresh ValueSetBuilder. The builder
        // stays usable after build(), so a second call yields a separate ResultImpl holding
        // whatever fields are set at that time.
        Result result = new ResultImpl(success, code, message, values == null ? ValueSetBuilder.create().build() : values);
        return result;
    }

    private static final class ResultImpl implements Result{

        private final boolean success;

        private final int code;

        private final String message;

        private final ValueSet values;

        private ResultImpl(boolean success, int code, String message,  ValueSet values){
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
        }

        @Override
        public boolean isSuccess() {
            return this.success;
        }

        @Override
        public int code() {
            return this.code;
        }

        @Override
        public String message(){
            return this.message;
        }

        @Override
        public ValueSet values() {
            return this.values;
        }

    }

}
