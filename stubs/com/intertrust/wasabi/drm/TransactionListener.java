// Stand-in (outside code): the DRM engine's (Wasabi) listener of server transactions.
package com.intertrust.wasabi.drm;

public interface TransactionListener {

    void onTransactionBegin(TransactionType type);

    void onTransactionEnd(TransactionType type, int resultCode, String resultString, String session);

    void onTransactionProgress(TransactionType type, int bytesSoFar, int totalBytes);

    void onLicenseDataReceived(byte[] licenseData);
}
