// Stand-in for the FlyLive streaming SDK (vendor SDK no registry serves): RTMP connection events.
package flylive.stream.core.listener;

public interface ConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int error);

    void onCloseConnectionResult(int result);
}
