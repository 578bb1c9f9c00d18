/*
 * Empty final class with no members, fields or methods.
 */
package com.IxtaNix.VivaPlay;

public final class IptvApplication_ComponentTreeDeps {
}
