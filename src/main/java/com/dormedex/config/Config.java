package com.dormedex.config;

public class Config {
  
  /**
   * Fixed at compile time, and it selects the email subject and any other behaviour that depends
   * on the game type.
   */
  private final static GameType setGame = GameType.SNAP;
  
  public static GameType getGameType() {
    return setGame;
  }
  
  public static String getEmailAddress() {
    return "contact@cardgames.example";
  }
  
  public static String getEmailSubject() {
    // Every value other than SNAP falls through to the SlapJack subject.
    return setGame == GameType.SNAP ? "Snap Query" : "SlapJack Query";
  }
  
  //Util to Config SNAP and SLAPJACK style game at setup time
  public enum GameType {
    SNAP, SLAPJACK
  };
}
