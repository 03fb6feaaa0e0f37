/*
 * Android service that passes its lifecycle calls on to a push library. onCreate stops early when
 * JCoreInterface.init fails; otherwise it creates the binder object a and calls several library
 * components. onBind returns a, onStartCommand forwards each intent's action and extras to
 * m.a().a, and onDestroy calls e.a().c(). Every string argument given to the cn.jiguang.c.d calls
 * comes from table z, which the static initializer fills once when the class loads.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.b.e;
import cn.jiguang.b.b.g;
import cn.jiguang.b.d.m;
import cn.jiguang.e.a_2;
import cn.jiguang.e.k;
import cn.jiguang.e.l;

/**
 * 通用 Service
 * 推送用的 Service.
 * 极光通信使用的 Service
 */
public class PushService extends Service {

    /**
     * Fourteen strings indexed 0 to 13, assigned once at the end of the static initializer. Every
     * index this class reads lies in that range.
     */
    private static final String[] z;

    // 解码字符串表
    static {
        // Fills strArray one slot at a time. Each pass turns str0 into a char array, transforms
        // it, interns the result and stores it at n1. n2 is a state counter that picks the next
        // slot and source string. The first pass runs with n2 == -1, hits default and fills slot
        // 0. States 0 to 11 fill slots 1 to 12, and state 12 fills slot 13, publishes the array to
        // z and leaves the loop.
        String[] strArray = new String[14];
        int n1 = 0;
        String str0 = "";
        int n2 = -1;
        outer:
        while (true) {
            char[] cArray = str0.toCharArray();
            int n3 = cArray.length;
            int n4 = 0;
            int n5;
            // n5 chooses the next step: 0 runs the character transform, and 1 checks whether every
            // character is done. A one-character string goes straight to the transform; any other
            // length starts with the check.
            if (n3 == 1) {
                n5 = 0;
            } else {
                n5 = 1;
            }
            while (true) {
                if (n5 == 0) {
                    int n6 = n4;
                    char[] cArray2 = cArray;
                    while (true) {
                        char c2 = cArray2[n4];
                        int n8;
                        // The key cycles with position modulo 5 over five constants, and each
                        // character is XORed with its key. Applying the same key again restores
                        // the character.
                        switch (n6 % 5) {
                            case 0: {
                                n8 = 'x';
                                break;
                            }
                            case 1: {
                                n8 = 32;
                                break;
                            }
                            case 2: {
                                n8 = 98;
                                break;
                            }
                            case 3: {
                                n8 = 108;
                                break;
                            }
                            default: {
                                n8 = 45;
                                break;
                            }
                        }
                        cArray2[n4] = (char) (n8 ^ c2);
                        n4 = n6 + 1;
                        // Whenever the length n3 is non-zero, one character is handled per pass
                        // before control returns to the n3 <= n4 check.
                        if (n3 != 0) {
                            break;
                        }
                        cArray2 = cArray;
                        n6 = n4;
                        n4 = n3;
                    }
                    n5 = 1;
                    continue;
                }
                if (n3 <= n4) {
                    // intern returns the pooled instance, so equal strings from this table are the
                    // same object.
                    String str1 = new String(cArray).intern();
                    switch (n2) {
                        case 0: {
                            strArray[n1] = str1;
                            n1 = 2;
                            str0 = "";
                            n2 = 1;
                            continue outer;
                        }
                        case 1: {
                            strArray[n1] = str1;
                            n1 = 3;
                            str0 = "";
                            n2 = 2;
                            continue outer;
                        }
                        case 2: {
                            strArray[n1] = str1;
                            n1 = 4;
                            str0 = "";
                            n2 = 3;
                            continue outer;
                        }
                        case 3: {
                            strArray[n1] = str1;
                            n1 = 5;
                            str0 = "";
                            n2 = 4;
                            continue outer;
                        }
                        case 4: {
                            strArray[n1] = str1;
                            n1 = 6;
                            str0 = "";
                            n2 = 5;
                            continue outer;
                        }
                        case 5: {
                            strArray[n1] = str1;
                            n1 = 7;
                            str0 = "";
                            n2 = 6;
                            continue outer;
                        }
                        case 6: {
                            strArray[n1] = str1;
                            n1 = 8;
                            str0 = "";
                            n2 = 7;
                            continue outer;
                        }
                        case 7: {
                            strArray[n1] = str1;
                            n1 = 9;
                            str0 = "";
                            n2 = 8;
                            continue outer;
                        }
                        case 8: {
                            strArray[n1] = str1;
                            n1 = 10;
                            str0 = "";
                            n2 = 9;
                            continue outer;
                        }
                        case 9: {
                            strArray[n1] = str1;
                            n1 = 11;
                            str0 = "";
                            n2 = 10;
                            continue outer;
                        }
                        case 10: {
                            strArray[n1] = str1;
                            n1 = 12;
                            str0 = "";
                            n2 = 11;
                            continue outer;
                        }
                        case 11: {
                            strArray[n1] = str1;
                            n1 = 13;
                            str0 = "";
                            n2 = 12;
                            continue outer;
                        }
                        case 12: {
                            strArray[n1] = str1;
                            z = strArray;
                            break outer;
                        }
                        default: {
                            strArray[n1] = str1;
                            n1 = 1;
                            str0 = "";
                            n2 = 0;
                            continue outer;
                        }
                    }
                }
                n5 = 0;
            }
        }
    }

    /**
     * Binder returned by onBind. It stays null unless onCreate gets past JCoreInterface.init, so a
     * bind after a failed start returns null.
     */
    private cn.jiguang.android.b a = null;

    private long b_3;

    /**
     * 用于与sdk建立连接。
     */
    @Override
    public IBinder onBind(Intent intent) {
        cn.jiguang.c.d.c(z[1], z[2]);
        // Calls cn.jiguang.b.b.b.a(this) before returning a; onCreate and onStartCommand make the
        // same call.
        cn.jiguang.b.b.b.a(this);
        return a;
    }



    /**
     * Service 自身的 oncreate() 方法
     * 初始化工作。
     * 首先初始化 JCoreInterface设置
     */
    @Override
    public void onCreate() {
        cn.jiguang.c.d.e(z[1], z[13]);
        cn.jiguang.c.d.a(z[1], z[10] + Thread.currentThread().getId());
        k logUtils = new k();
        //初始化JCoreInterface
        if (!JCoreInterface.init(this, false)) {
            // Reached when JCoreInterface.init fails. The method returns here, so super.onCreate
            // is skipped and a stays null.
            cn.jiguang.c.d.h(z[1], z[12]);
            return;
        }

        cn.jiguang.b.b.b.a(this);

        b_3 = Thread.currentThread().getId();
        a = new cn.jiguang.e.a.a();
        a_2.p(getApplicationContext());
        e.a().a((Context) this);
        e.a().a(this);
        // An OutOfMemoryError from l.a is caught so the rest of onCreate, including
        // super.onCreate, still runs.
        try {
            l.a(getApplicationContext(), 0L);
        } catch (OutOfMemoryError oom) {
            cn.jiguang.c.d.g(z[1], z[9]);
        }
        logUtils.a(z[1], z[11]);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cn.jiguang.c.d.c(z[1], z[0] + android.os.Process.myPid());

        // Teardown goes through e.a(), the same accessor onCreate used to pass in this service.
        e instance = e.a();
        getApplicationContext();
        instance.c();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is concatenated directly, so a null intent becomes the text null here instead
        // of throwing.
        cn.jiguang.c.d.d(z[1], z[5] + intent + z[8]
                + cn.jiguang.b.a_2.c_3 + z[7] + g.a_3.get());
        String action = null;
        cn.jiguang.b.b.b.a(this);
        // Init is checked again on every start because onCreate may have returned early without
        // completing setup.
        if (!JCoreInterface.init(this, false)) {
            cn.jiguang.c.d.h(z[1], z[4]);
            // 1 is the value of START_STICKY, so every return path in this method asks the system
            // to restart the service if it is killed.
            return 1;
        }
        Bundle b = null;
        if (intent != null) {
            action = intent.getAction();
            b = intent.getExtras();
        }

        if (b != null) {
            cn.jiguang.c.d.a(z[1], z[6] + b.toString());
        }
        // A null intent, which the system delivers when it restarts a sticky service, is not
        // forwarded; nor is an intent missing its action or extras.
        if (action == null || b == null) {
            return 1;
        }
        // Only a start with both an action and extras reaches m.a().a, which receives this
        // service, the action and the bundle.
        m.a().a(this, action, b);
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        cn.jiguang.c.d.i(z[1], z[3]);
        return super.onUnbind(intent);
    }
}
