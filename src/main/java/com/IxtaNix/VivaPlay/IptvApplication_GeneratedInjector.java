/*
 * Declares the method the root component uses to inject the application.
 */
package com.IxtaNix.VivaPlay;

public interface IptvApplication_GeneratedInjector {
    void injectIptvApplication(IptvApplication iptvApplication);
}
