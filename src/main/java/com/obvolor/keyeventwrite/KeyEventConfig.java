package com.obvolor.keyeventwrite;

/**
 * KeyEvent 的 key 值常量，用来表明 KeyEvent 的内容
 * 
 */
public class KeyEventConfig
{
    /**
     * Codes are six-digit strings from 100000 to 100081, each used once; declaration order does
     * not follow numeric order, so check the whole list before picking a new value.
     */
    public static final String BASIC_INFO = "100000";      //basic info
    
    /**
     * In this group 100003 is declared before 100002; the value, not the position, identifies the
     * event.
     */
    public static final String GET_NPS_INFO = "100001";   //get npsIp
    public static final String DOWNLOAD_APP_APK = "100003"; //download app
    public static final String CHECK_APP_INSTALL = "100002"; //check app install
    public static final String INSTALL_APP_APK = "100004";     //install app
    public static final String CHECK_ROM_INSTALL = "100005";   //check rom Install
    public static final String DOWNLOAD_ROM = "100006";         //download rom
    public static final String INSTALL_ROM = "100007";         //install rom
    public static final String BOOT_HOSTAGENT = "100008";       //boot hostagent
    public static final String BOOT_DETECT_LINK = "100009";     //boot detect link    
    
    public static final String LOGIN_INFO = "100010";             //login info
    /**
     * AUTHENTICATION_INFO sits with the login codes but takes 100073, from the later range, so a
     * number does not show which group a constant belongs to.
     */
    public static final String AUTHENTICATION_INFO = "100073";
    public static final String BIND_TOKEN = "100011";         //bind token
    public static final String MODITY_USERMESSAGE= "100012";   //modify user message
    public static final String BIND_PHONESERVICE = "100013";    //bind Phone  Service
    public static final String GET_NUBE = "100014";                     //get nube
    public static final String SEND_CHECKCODE= "100015";         //send check code
    public static final String ACTIVE_INFO = "100016";                 //active Info
    public static final String VOICE_CHECK = "100017";              //voiceCheck
    
    public static final String GET_INVITE_MEETINGLIST = "100018";     //get invite meeting list
    public static final String RESERVE_MEETING = "100019";       //reserve meeting
    /**
     * CREATE_MEETING_RESERVE and RESERVE_MEETINGLIST are far apart in value (100020 and 100074)
     * although declared side by side.
     */
    public static final String CREATE_MEETING_RESERVE = "100020";
    public static final String RESERVE_MEETINGLIST = "100074";             //reserve meeting list
    public static final String GET_MEETINGLIST = "100021";               //get meeting list
    public static final String CHECK_MEETINGNUM_INVALID = "100022";              //check meetingNum valid
    public static final String START_MEETING = "100023";         //start meeting
    public static final String CROSS_BG_INVITE_ATTENDMEETING = "100024";           //cross  bg invite attend meeting
    public static final String CROSS_HOSTAGENT_INVITE_ATTENDMEETING = "100025";  //cross hostagent invite meeting
    /**
     * These two are declared in reverse numeric order, 100076 before 100075.
     */
    public static final String INVALID_NUBE_CONTACT ="100076";              //invalid nube contact
    public static final String REPlACEGROUPCONTACTS = "100075";         //replace group contacts
    
    public static final String ADD_CONTACT = "100026";            //ADD_CONTACT
    public static final String  DETELE_CONTACT = "100027";          //detele contact
    public static final String GET_CONTACTS = "100028";               //get contacts
    public static final String ADD_CONTACT_INTO_DB = "100029";               //ADD CONTACT INTO DB
    public static final String ADD_COMPANYCONTACT_INTO_DB = "100030";       // add CompanyContact into DB
    public static final String SET_FREQUENT_CONTACT = "100031";       // setFrequentContactGroup
    public static final String DELETE_COMPANYCONTACT = "100032";       //delete CompanyContact
    public static final String DELETE_FREQUENT_CONTACT = "100033";       //delete FrequentContact
    public static final String READ_COMPANYCONTACT = "100034";       //read CompanyContact
    public static final String READ_FREQUENT_CONTACT = "100035";       //read FrequentContact
    public static final String SYNC_CONTACT_INFO_M1 = "100036";       //sync_ContactInfo_m1
    public static final String CREATE_MEETING_CONTACT = "100037";	//meeting contact
    /**
     * CROSS_BG_INVITE_ATTENGMEETING (100038) and CROSS_BG_INVITE_ATTENDMEETING (100024) differ by
     * one letter but carry different codes; using one name in place of the other records the other
     * code.
     */
    public static final String CROSS_BG_INVITE_ATTENGMEETING = "100038";
    public static final String DELETE_CONTACT_FROMDB = "100039";
    /**
     * ADD_CONTACT_FROMDB, ADD_CONTACT_INTO_DB and ADD_CONTACT_TO_DB have similar names and three
     * distinct codes: 100080, 100029 and 100043.
     */
    public static final String ADD_CONTACT_FROMDB = "100080";
    
    
    public static final String UPLOAD_DATA_TO_CONTACTSERVER = "100040"; //upload_datat_to_contactServer
    public static final String DOWNLAOD_DATA_FROM_CONTACTSERVER = "100041"; //downLoad data from ContactServer
    public static final String SYNC_CONTACTS_INFO_MOBILE = "100042"; // sync contactsInfo_mobile
    public static final String ADD_CONTACT_TO_DB = "100043";            //Add contact to DB
    public static final String READ_CONTACTS_FROM_DB = "100044";           //Read Contacts From DB
    public static final String ADD_MEETING_BY_NUBE = "100045";            //add meeting by nube
   
    
    public static final String DEAL_981_EVENT = "100046";            //DEAL_981_EVENT
    public static final String GET_PARTICIPANTS = "100047";         //GET_PARTICIPANTS
    public static final String SPEARING= "100048";                 //SPEARING
    public static final String CANCEL_SPEARING = "100049";           //CANCEL_SPEARING
    public static final String GIVE_MAIC = "100050";                //Give mic
    public static final String INVITE_IN_MEETINGROOM = "100051";    //invite in meeting
    public static final String LOCK_UNLOCK_IN_MEETINGROOM = "100052";  //lock_unlock_in_meeting
    /**
     * DEAL_STARTSPEAKING and DEAL_STAOPSPEAKING (100053, 100054) are separate codes from
     * STARTSPEAK and STOPSPEAK (100070, 100071) below.
     */
    public static final String DEAL_STARTSPEAKING = "100053";            //deal_startSpeaking
    public static final String DEAL_STAOPSPEAKING = "100054";         //deal stop speaking
    
    
    public static final String INIT_MEETING_AGENT = "100055";            //initMeetingAgent
    public static final String INIT_MEDIAPLAY = "100056";                                 //init_mediaPlay
    public static final String INIT_SCREENSHARE = "100057";                 //init screen share
    public static final String UNINSTALL_MEDIA_MODEL = "100058";          //uninstall media model
    public static final String UNINSTALL_SCREEN_SHARE = "100059";             //uninstall screen_share
    public static final String UNINSTALL_MEETINGCONTROL = "100060";         //unload meeting control
    public static final String START_SCREENSHARE = "100061";               //start screen share
    public static final String STOP_SCREENSHARE = "100062";               //stop screen share
    public static final String START_PREVIEW  = "100063";                     //start preview
    public static final String STOP_PREVIEW  = "100064";                     //stop preview
    public static final String START_CAMERA = "100065";                      //start camera
    public static final String STOP_CAMERA = "100066";                       //stop camera
    public static final String PUSHFRAME_EXCEPTION_STATE = "100067";     //pushFrame exception state
    public static final String STARTVIEW = "100068";                   //startview
    public static final String STOPVIEW = "100069";                     //stopview
    public static final String STARTSPEAK = "100070";                     //startspeak
    public static final String STOPSPEAK = "100071";                      //stopspeak
    public static final String RESTARTSPEAK = "100072";                   //restartspeak
    
    
    /**
     * This group skips 100080 because ADD_CONTACT_FROMDB in the contact group already uses it.
     */
    public static final String CHANGE_IMAGE_UPLOADIMG = "100077";
    public static final String CHANGE_IMAGE_SETACCOUNTIMG = "100081";
    public static final String RESETPASSWORD = "100078";
    public static final String CHANGEPASSWORD = "100079";
}
