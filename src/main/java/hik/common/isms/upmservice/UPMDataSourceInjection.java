/*
 * Supplies the data source; each call constructs a new RemoteUPMDataSource rather than returning a
 * shared one.
 */
package hik.common.isms.upmservice;

import androidx.annotation.Keep;

/**
 * 注入用户权限数据源接口，默认的提供远程接口实现
 */

@Keep
public class UPMDataSourceInjection {

    public static UPMDataSource provideDataSourceFactory() {
        return new RemoteUPMDataSource();
    }

}
