// Stand-in for Minecraft's GameOptions (class_315): only what this project calls.
package net.minecraft;

public class class_315 {
    public class_304[] field_1839;  // allKeys
    public boolean field_1842;  // hudHidden
    public class_304 field_1881;  // backKey
    public String field_1883;  // language
    public float method_1630(class_3419 arg0) { return 0.0f; }  // getSoundVolume
    public void method_1640() { }  // write
    public void method_1641(class_304 arg0, class_3675.class_306 arg1) { }  // setKeyCode
    public float method_19343(float arg0) { return 0.0f; }  // getTextBackgroundOpacity
    public void method_31043(class_5498 arg0) { }  // setPerspective
    public class_5498 method_31044() { return null; }  // getPerspective
    public void method_33666(class_315.class_5823 arg0) { }  // accept
    public class_7172 method_41772() { return null; }  // getMonochromeLogo
    public class_7172 method_41784() { return null; }  // getHideLightningFlashes
    public class_7172 method_41792() { return null; }  // getAo
    public class_7172 method_41798() { return null; }  // getChunkBuilderMode
    public class_7172 method_41801() { return null; }  // getChatHeightUnfocused
    public class_7172 method_41803() { return null; }  // getChatHeightFocused
    public class_7172 method_41805() { return null; }  // getBiomeBlendRadius
    public class_7172 method_41806() { return null; }  // getMouseWheelSensitivity
    public class_7172 method_41807() { return null; }  // getRawMouseInput
    public class_7172 method_41808() { return null; }  // getFov
    public class_7172 method_42423() { return null; }  // getAutoJump
    public class_7172 method_42427() { return null; }  // getChatColors
    public class_7172 method_42429() { return null; }  // getChatLinks
    public class_7172 method_42431() { return null; }  // getChatLinksPrompt
    public class_7172 method_42433() { return null; }  // getEnableVsync
    public class_7172 method_42435() { return null; }  // getEntityShadows
    public class_7172 method_42437() { return null; }  // getForceUnicodeFont
    public class_7172 method_42438() { return null; }  // getInvertYMouse
    public class_7172 method_42439() { return null; }  // getDiscreteMouseScroll
    public class_7172 method_42443() { return null; }  // getShowSubtitles
    public class_7172 method_42444() { return null; }  // getDirectionalAudio
    public class_7172 method_42445() { return null; }  // getBackgroundForChatOnly
    public class_7172 method_42446() { return null; }  // getTouchscreen
    public class_7172 method_42447() { return null; }  // getFullscreen
    public class_7172 method_42448() { return null; }  // getBobView
    public class_7172 method_42449() { return null; }  // getSneakToggled
    public class_7172 method_42450() { return null; }  // getSprintToggled
    public class_7172 method_42451() { return null; }  // getHideMatchedNames
    public class_7172 method_42452() { return null; }  // getShowAutosaveIndicator
    public class_7172 method_42453() { return null; }  // getDistortionEffectScale
    public class_7172 method_42454() { return null; }  // getFovEffectScale
    public class_7172 method_42472() { return null; }  // getDarknessEffectScale
    public class_7172 method_42473() { return null; }  // getGamma
    public class_7172 method_42474() { return null; }  // getGuiScale
    public class_7172 method_42475() { return null; }  // getParticles
    public class_7172 method_42476() { return null; }  // getNarrator
    public class_7172 method_42477() { return null; }  // getSoundDevice
    public class_7172 method_42495() { return null; }  // getMouseSensitivity
    public class_7172<Integer> method_42503() { return null; }  // getViewDistance
    public class_7172 method_42510() { return null; }  // getSimulationDistance
    public class_7172 method_42517() { return null; }  // getEntityDistanceScaling
    public class_7172 method_42524() { return null; }  // getMaxFps
    public class_7172 method_42528() { return null; }  // getCloudRenderMode
    public class_7172 method_42534() { return null; }  // getGraphicsMode
    public class_7172 method_42539() { return null; }  // getChatVisibility
    public class_7172 method_42542() { return null; }  // getChatOpacity
    public class_7172 method_42546() { return null; }  // getChatLineSpacing
    public class_7172 method_42550() { return null; }  // getTextBackgroundOpacity
    public class_7172 method_42554() { return null; }  // getChatScale
    public class_7172 method_42556() { return null; }  // getChatWidth
    public class_7172 method_42561() { return null; }  // getChatDelay
    public class_7172 method_42563() { return null; }  // getMipmapLevels
    public class_7172 method_42565() { return null; }  // getAttackIndicator
    public class_7172 method_44026() { return null; }  // getOnlyShowSecureChat
    public class_7172 method_45578(class_3419 arg0) { return null; }  // getSoundVolumeOption
    public class_7172 method_45581() { return null; }  // getPanoramaSpeed
    public class_7172 method_48191() { return null; }  // getNotificationDisplayTime
    public class_7172 method_48580() { return null; }  // getGlintSpeed
    public class_7172 method_48581() { return null; }  // getGlintStrength
    public class_7172 method_48974() { return null; }  // getDamageTiltStrength
    public void method_49598(class_3283 arg0) { }  // refreshResourcePacks
    public class_7172 method_49600() { return null; }  // getHighContrast

    public static interface class_5823 {
        default String method_33683(String arg0, String arg1) { return null; }  // visitString
    }
}
