// Stand-in for Umeng share's SocializeEntity (com.umeng.socialize.bean).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
