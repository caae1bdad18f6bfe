// Stand-in for the fleetlabs library's OSSType: the object storage kinds the uploader knows.
package com.fleetlabs.library.upload;

public enum OSSType {
    QiNiu
}
