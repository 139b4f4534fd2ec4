package com.elmetia.lib.resources;

import org.apache.commons.lang.StringUtils;

/**
 * Symmetric, key based string encoder/decoder producing web safe output.
 */
public final class DCrypt
{

  /**
   *  The key to protect the communication
   */
  private final String key;

  /**
   *  Constructor uses default encryption string.
   */
  public DCrypt()
  {
    this("DCRYPT_KEY_PLACEHOLDER");
  }

  /**
   *  Constructor with set encryption string.
   */
  public DCrypt(String key)
  {
    this.key = key;
    if (StringUtils.isEmpty(key))
      throw new IllegalArgumentException("Invalid Key");
    else if (key.length() <= 3)
      throw new IllegalArgumentException("Invalid Key");
  }

  /**
   * Converts the error check value to a printable character.
   */
  private int convertErrorCheckChar(int nCryptValue)
  {
    int nCharNum = nCryptValue;
    {
      /*      {Convert the error check value to an ASCII string.}*/
      if (nCharNum == 0) nCharNum = 90;
      if ((nCharNum >= 1) && (nCharNum <= 26)) nCharNum = nCharNum + 96; /*           {a..z}*/
      if ((nCharNum >= 27) && (nCharNum <= 52)) nCharNum = nCharNum + 38; /*          {A..Z}*/
      if ((nCharNum >= 53) && (nCharNum <= 64)) nCharNum = nCharNum + 12;
      if ((nCharNum >= 91) && (nCharNum <= 96)) nCharNum = nCharNum + 6;
      if ((nCharNum >= 123) && (nCharNum <= 148)) nCharNum = nCharNum - 26;
      if ((nCharNum >= 149) && (nCharNum <= 174)) nCharNum = nCharNum - 84;
      if ((nCharNum >= 175) && (nCharNum <= 200)) nCharNum = nCharNum - 110;
      if ((nCharNum >= 201) && (nCharNum <= 226)) nCharNum = nCharNum - 104;
      if ((nCharNum >= 227) && (nCharNum <= 252)) nCharNum = nCharNum - 100 - 62;
      if ((nCharNum >= 253)) nCharNum = nCharNum - 100 - 56;
    }
    return nCharNum;
  }

  /**
   * Convert encrypted String back to original String, if the original key is used.
   */
  public String decode(String szSource_String)
  {
    if (StringUtils.isEmpty(szSource_String))
      throw new IllegalArgumentException("Invalid Value");
    return implConvertString(szSource_String, false);
  }

  /**
   * Encrypt String using set encryption key.
   */
  public String encode(String szSource_String)
  {
    if (StringUtils.isEmpty(szSource_String))
      throw new IllegalArgumentException("Invalid Value");
    return implConvertString(szSource_String, true);
  }

  /**
   * <br/><br/>
   * Does the actual string transformation, by reading in the source string and writing
   * the results to the destination string.
   * <br/><br/>
   * Each source character is combined with a running value derived from the key and a
   * random number. Encoded characters outside the printable ranges are written as an
   * escape digit (or '@') followed by a shifted printable character.
   * <br/><br/>
   * Encoded output ends with an error check character, the random number character, and
   * a version marker ('@' for version 2, or a version letter followed by '!').
   * <br/><br/>
   *
   * @param szSource_String  the String to encode/decode
   * @param isEncrypt        if true encode, false decode
   * @return the encrypted/decrypted string
   */
  private String implConvertString(String szSource_String, boolean isEncrypt)
  {
    int caCryptChar = 0;

    int nWorkVar = 0;

    int nRandNum = 0;

    int nCryptFunctionVersion = 1;

    /*error check total-sum*/
    int nErrorCheck_Count = 0;

    /* to go with the error check count*/
    int nErrorcheck_Position = 0;

    /* error check char read from the encoded input*/
    int cErrorCheck_Char_DeCrypt_In = 0;
    String szRetStr_String;
    char[] szRetStr = new char[szSource_String.length() * 3 + 6];
    char[] cs = new char[szSource_String.length() * 2 + 6];
    char[] cs1 = new char[key.length() + 1];
    String szTempSourceString;
    if (isEncrypt)
    {
      szTempSourceString = szSource_String + "   ";
    }
    else
    {
      szTempSourceString = szSource_String;
    }
    char[] szSource = szTempSourceString.toCharArray();
    char[] szKey = key.toCharArray();
    if (isEncrypt)
    {
      nCryptFunctionVersion = 10;
    }
    int nKeyLength = key.length() - 1;
    int nSrcStrLen = szSource_String.length() - 1;
    int nKeyAt = 0;
    int nKeyVal = 0, nKeyOffset = 0, nDestStrAt = 0, nSrcStrAt = 0;
    int nKeyCount = 1;
    if (isEncrypt)
    {
      nRandNum = (int) (Math.random() * (123.0 - 99.0));
      nRandNum += 97;
      nErrorCheck_Count = nRandNum;
    }
    else
    {
      if (nSrcStrLen < 0) return "";
      nCryptFunctionVersion = 1;
      nRandNum = szSource[nSrcStrLen];
      if (szSource[nSrcStrLen] == '@')
      {
        nCryptFunctionVersion = 2;
        nRandNum = szSource[--nSrcStrLen];
        nErrorCheck_Count = nRandNum;
        cErrorCheck_Char_DeCrypt_In = szSource[--nSrcStrLen];
      }
      if (szSource[nSrcStrLen] == '!')
      {
        nSrcStrLen--;
        nCryptFunctionVersion = szSource[nSrcStrLen] - 97;
        nRandNum = szSource[--nSrcStrLen];
        nErrorCheck_Count = nRandNum;
        cErrorCheck_Char_DeCrypt_In = szSource[--nSrcStrLen];
      }
      nSrcStrLen--;
    }



    /* Calculate the key's initial offset.*/
    if (nSrcStrLen >= 0)
    {
      for (int nCount = 0; nCount <= (nKeyLength); nCount++)
      {
        if (szKey[nCount] > 0)
        {
          nKeyOffset += (szKey[nCount] / nKeyCount);
        }
        else
        {
          nKeyOffset += szKey[nCount];
        }
        nKeyCount++;
        if (nKeyOffset > 255) nKeyOffset -= 255;
      }
      nKeyOffset += nRandNum;
      if (nKeyOffset > 255) nKeyOffset -= 255;
      /*    {Process characters till all of source string is converted.}*/
      while (nSrcStrAt <= nSrcStrLen)
      {
        /*      {adjust key value based on the current key byte}*/
        nKeyVal += szKey[nKeyAt];
        if ((nCryptFunctionVersion >= 2) && (nKeyVal > 255)) nKeyVal -= 255;
        /*      {adjust new key offset based on prior key offset and key byte }*/
        /*      {value}*/
        nKeyOffset += szKey[nKeyAt];
        if (nKeyOffset > 255) nKeyOffset -= 255;
        /*      {move to next key position, defaulting back to first if needed}*/
        nKeyAt++;
        if (nKeyAt > (nKeyLength)) nKeyAt = 0;
        /*      {add key offset to key value}*/
        nKeyVal += nKeyOffset;
        if (nKeyVal > 255) nKeyVal -= 255;
        if (!isEncrypt)
        {
          /*      {undo the escape token, if any}*/
          caCryptChar = szSource[nSrcStrAt];
          if (caCryptChar == 48)
          {
            nSrcStrAt++;
            caCryptChar = 0;
          }
          else if (caCryptChar == 49)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] - 96;
          }
          else if (caCryptChar == 50)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] - 38;
          }
          else if (caCryptChar == 51)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] - 12;
          }
          else if (caCryptChar == 52)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] - 6;
          }
          else if (caCryptChar == 53)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 26;
          }
          else if (caCryptChar == 54)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 84;
          }
          else if (caCryptChar == 55)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 110;
          }
          else if (caCryptChar == 56)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 104;
          }
          else if (caCryptChar == 57)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 100 + 62;
          }
          else if (caCryptChar == 64)
          {
            nSrcStrAt++;
            caCryptChar = szSource[nSrcStrAt] + 100 + 56;
          }
          if (nCryptFunctionVersion >= 10)
          {
            caCryptChar = implDoStuffToChar(nCryptFunctionVersion, caCryptChar, nKeyVal);
          }
          else
          {
            caCryptChar = caCryptChar ^ nKeyVal;
          }
          nSrcStrAt++;
          if (caCryptChar > 255) caCryptChar -= 254;
          nWorkVar = caCryptChar;
          nErrorCheck_Count += (nErrorcheck_Position * nWorkVar + nWorkVar);
          nErrorCheck_Count = webSafeErrorCheckCounter(nErrorCheck_Count);
          nErrorcheck_Position++;
        }
        if (isEncrypt)
        {
          nWorkVar = szSource[nSrcStrAt];
          nErrorCheck_Count += (nErrorcheck_Position * nWorkVar + nWorkVar);
          nErrorCheck_Count = webSafeErrorCheckCounter(nErrorCheck_Count);
          nErrorcheck_Position++;
          if (nCryptFunctionVersion >= 10)
          {
            caCryptChar = implDoStuffToChar(nCryptFunctionVersion, szSource[nSrcStrAt], nKeyVal);
          }
          else
          {
            caCryptChar = szSource[nSrcStrAt] ^ nKeyVal;
          }
          nSrcStrAt++;
          if (caCryptChar > 255) caCryptChar -= 254;
          /*      {escape characters outside the printable ranges}*/
          char cNewChar = 0;
          if (caCryptChar == 0)
          {
            cNewChar = '0';
            caCryptChar = 90;
          }
          if ((caCryptChar >= 1) && (caCryptChar <= 26))
          {
            cNewChar = '1';
            caCryptChar += 96;
          }
          if ((caCryptChar >= 27) && (caCryptChar <= 52))
          {
            cNewChar = '2';
            caCryptChar += 38;
          }
          if ((caCryptChar >= 53) && (caCryptChar <= 64))
          {
            cNewChar = '3';
            caCryptChar += 12;
          }
          if ((caCryptChar >= 91) && (caCryptChar <= 96))
          {
            cNewChar = '4';
            caCryptChar += 6;
          }
          if ((caCryptChar >= 123) && (caCryptChar <= 148))
          {
            cNewChar = '5';
            caCryptChar -= 26;
          }
          if ((caCryptChar >= 149) && (caCryptChar <= 174))
          {
            cNewChar = '6';
            caCryptChar -= 84;
          }
          if ((caCryptChar >= 175) && (caCryptChar <= 200))
          {
            cNewChar = '7';
            caCryptChar -= 110;
          }
          if ((caCryptChar >= 201) && (caCryptChar <= 226))
          {
            cNewChar = '8';
            caCryptChar -= 104;
          }
          if ((caCryptChar >= 227) && (caCryptChar <= 252))
          {
            cNewChar = '9';
            caCryptChar -= 100 + 62;
          }
          if ((caCryptChar >= 253))
          {
            cNewChar = '@';
            caCryptChar -= 100 + 56;
          }
          if (cNewChar != 0)
          {
            szRetStr[nDestStrAt] = cNewChar;

            nDestStrAt++;
          }
        }
        szRetStr[nDestStrAt] = (char) caCryptChar;
        nDestStrAt++;
      }
      /*    {Done with the string loop, so stick a null onto the result string}*/
      szRetStr[nDestStrAt] = 0;
      nErrorCheck_Count = webSafeErrorCheckCounter(nErrorCheck_Count);
      int cErrorCheck_Char = convertErrorCheckChar(nErrorCheck_Count);
      if (isEncrypt)
      {
        szRetStr[nDestStrAt] = (char) cErrorCheck_Char;
        nDestStrAt++;
        szRetStr[nDestStrAt] = 0;
      }

      if (!isEncrypt)
        if ((nCryptFunctionVersion >= 2) &&
          (cErrorCheck_Char_DeCrypt_In != cErrorCheck_Char))
          throw new RuntimeException("Failed to decrypt data");

      if (isEncrypt)
      {
        szRetStr[nDestStrAt] = (char) nRandNum;
        nDestStrAt++;
        szRetStr[nDestStrAt] = 0;
        if (nCryptFunctionVersion >= 10)
        {
          szRetStr[nDestStrAt] = (char) (nCryptFunctionVersion + 97);
          nDestStrAt++;
          szRetStr[nDestStrAt] = '!';
          nDestStrAt++;
          szRetStr[nDestStrAt] = 0;
        }
        else
        {
          szRetStr[nDestStrAt] = '@';
          nDestStrAt++;
          szRetStr[nDestStrAt] = 0;
        }
      }
      for (int nCount = 0; nCount <= (nDestStrAt); nCount++)
      {
        if (szRetStr[nCount] > 256)
        {
          szRetStr[nCount] = (char) (szRetStr[nCount] - 256);
        }
      }
      szRetStr_String = new String(szRetStr, 0, nDestStrAt);
      return szRetStr_String;
    }
    return "";
  }

  /* ==========================================================================*/
  /*                                                                           */
  /* Applies the character function selected by the crypt function version.   */
  /*                                                                           */
  /* ==========================================================================*/
  private int implDoStuffToChar(int nCryptFunctionVersion,
                                int nSrcValue, int nKeyValue)
  {
    int nCryptFunctionStuff = 0;
    switch (nCryptFunctionVersion)
    {
      case 10:
        nCryptFunctionStuff = implXOR255Nums(nSrcValue, nKeyValue);

    }
    return nCryptFunctionStuff;
  }


  /** Bitwise XORs two integers from 0 .. 255; returns 0 for values out of range */
  private int
  implXOR255Nums(int nVal1, int nVal2)
  {
    int nWeight = 128;
    /*128         {set this for 1st run}*/
    int[] nNum1Binary = new int[10];

    int[] nNum2Binary = new int[10];

    int[] nNumXBinary = new int[10];

    /*convert the 'int and store it's binary string value in nNum1Binary*/
    int nStrLoc = 0;
    /* counts the array position when filling in binary string*/
    int nSrcValue = nVal1;
    /*Val1                {get val passed in}*/
    int nDestValue = 0; /* return value*/
    if ((nSrcValue >= 0) && (nSrcValue <= 255) &&
      (nVal2 >= 0) && (nVal2 <= 255))
    {

      while (true)
      {
        /*      {see if this bit is on or off, and set num array accordingly}*/
        if (nSrcValue >= nWeight)
        {
          nNum1Binary[nStrLoc] = 1;
          nStrLoc++;
          nSrcValue -= nWeight;
        }
        else
        {
          nNum1Binary[nStrLoc] = 0;
          nStrLoc++;
        }
        /*      {get next power 2}*/
        nWeight = (int) (nWeight / 2);
        if (nWeight <= 0) break;
      }
      /*    {convert the 'int and store it's binary string value in nNum2Binary}*/
      nWeight = 128;
      /*      {reset this for 2nd run}*/
      nStrLoc = 0;
      /*      {counts the array position when filling in binary string}*/
      nSrcValue = nVal2; /*Val2  {get val passed in}*/

      while (true)
      {
        /* {see if this bit is on or off, and set num array accordingly}*/
        if (nSrcValue >= nWeight)
        {
          nNum2Binary[nStrLoc] = 1;
          nStrLoc++;
          nSrcValue -= nWeight;
        }
        else
        {
          nNum2Binary[nStrLoc] = 0;
          nStrLoc++;
        }
        /*      {get next power 2}*/
        nWeight = (int) (nWeight / 2);
        if (nWeight <= 0) break;
      }
      /*    {all I'm doing here is xorring the bits one by one.}*/
      for (int nCount = 0; nCount <= 7; nCount++)
      {
        if (((nNum1Binary[nCount] == 0) && (nNum2Binary[nCount] == 0)) ||
          ((nNum1Binary[nCount] == 1) && (nNum2Binary[nCount] == 1)))
        {
          nNumXBinary[nCount] = 0;
        }
        else
        {
          nNumXBinary[nCount] = 1;
        }
        /* {either  1 ^ 0  or 0 ^ 1  case}*/
      }
      /*{all I'm doing here is converting the xor'd binary back to an 'int}*/
      nWeight = 128; /*{reset this, to prepare for bin to dec conversion}*/
      for (int nCount = 0; nCount <= 7; nCount++)
      {
        if (nNumXBinary[nCount] == 1) nDestValue += nWeight;
        /*      {turn on this bit}*/
        nWeight = (int) (nWeight / 2);
      } /*for*/
    } /*if valid values passed in*/
    return nDestValue;
  } /*XOR255Nums*/

  /**
   * Reduces the error check counter into the 0 .. 255 range.
   */
  private int webSafeErrorCheckCounter(int nCryptValue)
  {
    int nCharNum = nCryptValue;
    if (nCharNum > 255)
    {
      while (nCharNum > 255) nCharNum -= 254;
    }
    return nCharNum;
  }


}
