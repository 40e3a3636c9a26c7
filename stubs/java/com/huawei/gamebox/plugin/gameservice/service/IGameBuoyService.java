// Stand-in for the Huawei game box (com.huawei.gamebox) AIDL interface IGameBuoyService (HMS 2.x
// game SDK, not served by any registry): hand-written like aidl output, with the one call the app's
// BuoyServiceClient makes: request(RequestInfo, ICallback).
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGameBuoyService extends IInterface {

    void request(RequestInfo requestInfo, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IGameBuoyService {
        private static final String DESCRIPTOR = "com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService";
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameBuoyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGameBuoyService) {
                return (IGameBuoyService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_request) {
                data.enforceInterface(DESCRIPTOR);
                RequestInfo requestInfo = data.readInt() != 0 ? RequestInfo.CREATOR.createFromParcel(data) : null;
                ICallback callback = ICallback.Stub.asInterface(data.readStrongBinder());
                request(requestInfo, callback);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGameBuoyService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void request(RequestInfo requestInfo, ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (requestInfo != null) {
                        data.writeInt(1);
                        requestInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_request, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
