/*
 * Lazily creates one shared QR code service on first request, using double-checked locking on the
 * class over a volatile field.
 */
package com.ixvano.android.msg.qrcode.management;

import unnamed.QRCodeManagerImpl;
import unnamed.QRCodeService;
import unnamed.RuntimeAnnotation;

@RuntimeAnnotation
public class QRCodeManager {

    public static volatile QRCodeManagerImpl instance = null;

    @RuntimeAnnotation
    public static QRCodeService getInstance() {
        if (instance == null) {
            synchronized (QRCodeManager.class) {
                // The repeated check under the lock keeps racing threads from building two
                // instances.
                if (instance == null) {
                    instance = new QRCodeManagerImpl();
                }
            }
        }
        return instance;
    }

}
