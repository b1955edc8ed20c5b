package com.smart.system.infostream.common.data;

/** The host client DataCache may keep (nothing sets it yet). */
public class Client {
}
