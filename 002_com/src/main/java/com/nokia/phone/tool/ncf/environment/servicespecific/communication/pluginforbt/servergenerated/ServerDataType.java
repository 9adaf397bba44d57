package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated;

///
/// This is common interface for roots and non-roots.
///

public interface ServerDataType {


}
