/*
 * Generic request made of an integer type and a typed extra payload. The factory methods fix the
 * type codes: 1 for a plain read, 0 for a technical read, and 2 for a signal read. A signal read
 * wraps its id in Signal as the extra.
 */
package cn.galnorex.finance.model.request.message;

import cn.galnorex.finance.framework.bean.Request;

public class ReadMessageRequest<T> extends Request{

    public int type;
    public T extra;

    public ReadMessageRequest(int type, T extra) {
        this.type = type;
        this.extra = extra;
    }

    public static ReadMessageRequest createReadMessage(){
        return new ReadMessageRequest(1,"");
    }

    public static ReadMessageRequest createTechnicalReadMessage(){
        return new ReadMessageRequest(0,"");
    }

    public static ReadMessageRequest createSignalReadMessage(long signalId){
       return new ReadMessageRequest(2,new Signal(signalId));
    }

    /**
     * Holds the signal id that createSignalReadMessage passes as the extra.
     */
    public static class Signal{
        public long signalId;

        public Signal(long signalId) {
            this.signalId = signalId;
        }
    }
}
