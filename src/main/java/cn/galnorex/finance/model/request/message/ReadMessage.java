/*
 * Generic request made of an integer type and a typed extra payload. The static factories build
 * three variants: type 1 and type 0 carry a string extra, and type 2 carries a Signal holding the
 * signal id.
 */
package cn.galnorex.finance.model.request.message;

import cn.galnorex.finance.framework.bean.Request;

public class ReadMessage<T> extends Request{

    public int type;
    public T extra;

    public ReadMessage(int type, T extra) {
        this.type = type;
        this.extra = extra;
    }

    public static ReadMessage createReadMessage(){
        return new ReadMessage(1,"");
    }

    public static ReadMessage createTechnicalReadMessage(){
        return new ReadMessage(0,"");
    }

    public static ReadMessage createSignalReadMessage(long signalId){
       return new ReadMessage(2,new Signal(signalId));
    }

    /**
     * Holds the signal id as the extra of a type 2 message.
     */
    public static class Signal{
        public long signalId;

        public Signal(long signalId) {
            this.signalId = signalId;
        }
    }
}
